package ru.telviren.android.compose

/**
 * onClick (backdrop tap) → optionally onDismiss. The `dismissOnOutsideClick`
 * flag lets callers disable the auto-dismiss on backdrop tap.
 */
private class DismissOnOutsideClick(
    private val dismissOnOutsideClick: Boolean,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    /**
     * When the flag is false, backdrop taps do nothing and the dialog stays open.
     */
    override operator fun invoke(): Unit {
        if (dismissOnOutsideClick) onDismiss()
    }
}

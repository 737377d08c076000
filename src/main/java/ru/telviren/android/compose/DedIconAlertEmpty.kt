package ru.telviren.android.compose

/**
 * Action that does nothing.
 */
internal object DedIconAlertEmpty : () -> Unit {
    /**
     * Has no effect; each call returns at once.
     */
    override fun invoke() {
    }
}

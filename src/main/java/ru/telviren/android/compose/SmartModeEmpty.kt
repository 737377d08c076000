package ru.telviren.android.compose

/**
 * Action that does nothing.
 */
internal object SmartModeEmpty : () -> Unit {
    /**
     * Has no effect; each call returns at once.
     */
    override fun invoke() {
    }
}

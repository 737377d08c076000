package ru.telviren.android.compose

/**
 * Action that does nothing.
 */
internal object DedIconAlertNoOp : () -> Unit {
    /**
     * Does nothing; fills a slot that needs a callback.
     */
    override fun invoke() {
    }
}

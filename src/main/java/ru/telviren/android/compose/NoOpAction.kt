package ru.telviren.android.compose

/**
 * Action that does nothing.
 */
private object NoOpAction : Function0<Unit> {
    /**
     * This object keeps no state, so one instance can stand in for any empty callback.
     */
    override operator fun invoke(): Unit {}
}

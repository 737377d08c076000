package app.core

/** A step run once in a coroutine (DelayedFlagReset). */
interface SuspendAction {
    suspend fun invoke()
}

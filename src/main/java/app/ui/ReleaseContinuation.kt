package app.ui

/**
 * The body is empty, so awaiting this has no side effects.
 */
suspend fun ReleaseTarget.releaseContinuation() {
    // Completes at once without suspending.
}

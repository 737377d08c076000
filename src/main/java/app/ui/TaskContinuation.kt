/*
 * Asks authState to load requestId with an argument of 1 and returns the result unchanged.
 */
package app.ui

suspend fun taskContinuation(
    requestId: LoadKey,
    authState: TaskContinuation
): Any? {
    return authState.load(requestId, 1)
}

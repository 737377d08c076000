/*
 * A suspend action that always throws NullPointerException when invoked.
 */
package app.core

class StubSuspendAction : suspend () -> Unit {
    override suspend fun invoke() {
        throw NullPointerException()
    }
}

/*
 * Suspends until the given ConfigDeferred yields its ConfigResponse, which may be null.
 */
package app.ui

class DelegatingSuspendCall(private val repository: ConfigDeferred) {
    suspend operator fun invoke(): ConfigResponse? = repository.await()
}

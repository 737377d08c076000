/*
 * Applies a transform to an in-memory store under a mutex, so updates run one at a time, and
 * throws once the completion flag is set. A result equal to the current state is neither written
 * nor stored.
 */
package app.ui

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StoreUpdater<T>(
    private val mutex: Mutex,
    private val initialized: CompletionFlag,
    private val store: InMemoryStore<T>,
    private val onUpdate: StoreWriter<T>
) {
    suspend fun updateData(transform: suspend (t: T) -> T): T {
        return mutex.withLock {
            if (initialized.value) {
                throw IllegalStateException("InitializerApi.updateData should not be called after " +
                    "initialization is complete.")
            }
            var newState = transform.invoke(store.currentState)
            // Skipping equal results means writeData runs only on a real change.
            if (newState != store.currentState) {
                onUpdate.writeData(newState)
                store.currentState = newState
            }
            store.currentState
        }
    }
}

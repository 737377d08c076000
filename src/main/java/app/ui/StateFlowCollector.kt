@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.NO_VALUE

/**
 * Applies a sharing command to the shared flow: START collects the upstream into it,
 * STOP does nothing, and STOP_AND_RESET_REPLAY_CACHE either clears the replay cache
 * or emits the initial value again.
 */
suspend fun <T> applySharingCommand(
    command: SharingCommand,
    upstream: Flow<T>,
    shared: MutableSharedFlow<T>,
    initialValue: Any?,
) {
    when (command) {
        // This suspends for as long as upstream keeps emitting, and each value is forwarded into
        // shared.
        SharingCommand.START -> upstream.collect(shared)
        SharingCommand.STOP -> Unit
        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
            // NO_VALUE means there is no initial value, so the replay cache is cleared instead of
            // being re-seeded.
            if (initialValue === NO_VALUE) {
                shared.resetReplayCache()
            } else {
                @Suppress("UNCHECKED_CAST")
                shared.tryEmit(initialValue as T)
            }
        }
    }
}

package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class NetworkState(
    @JvmField val networkTypeHolder: MutableState<Any?>,
    @JvmField val offlineFlag: MutableState<Boolean>,
) {

    // Shows the message for its duration, then clears the flag and waits another 200 ms.
    suspend operator fun invoke(message: TimedMessage) {
        networkTypeHolder.value = message
        offlineFlag.value = true
        delay(message.durationMillis)
        offlineFlag.value = false
        // Keeps the call suspended for a further 200 ms after the flag clears, leaving a gap
        // before a caller's next message.
        delay(200)
    }
}

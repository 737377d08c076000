/*
 * Runs a timed connect demo by stepping the shared phase state through IDLE, DISCONNECT, SWITCH,
 * CONNECT, SUCCESS, VERIFY and DONE twice, pressing the scale down and springing it back on the
 * way. If already connected or autoplay is off, it jumps straight to DONE. The closing pulse is
 * launched in the caller's scope, so it plays without holding up the loop.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ConnectSequence(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val splashAlpha: Animatable<Float, AnimationVector1D>,
    private val phaseState: MutableState<ConnectState>,
    private val alreadyConnected: Boolean,
    private val autoPlay: Boolean,
) {

    /**
     * Snapping to 1 first means each pulse starts from rest size. It then overshoots to 1.06 over
     * 120 ms and springs back.
     */
    private suspend fun pulse(s: Animatable<Float, AnimationVector1D>) {
        s.snapTo(1f)
        s.animateTo(1.06f, tween(120))
        s.animateTo(1f, spring(dampingRatio = 0.55f))
    }

    suspend fun run(scope: CoroutineScope) {
        // The demo sequence only plays when enabled and not already connected.
        if (alreadyConnected || !autoPlay) {
            phaseState.value = ConnectState.DONE
            return
        }
        repeat(2) {
            phaseState.value = ConnectState.IDLE
            delay(1600)

            scale.animateTo(0.96f, tween(110))

            phaseState.value = ConnectState.DISCONNECT
            scale.animateTo(1f, spring(dampingRatio = 0.6f))
            delay(900)

            phaseState.value = ConnectState.SWITCH
            delay(900)

            phaseState.value = ConnectState.CONNECT
            delay(1000)

            phaseState.value = ConnectState.SUCCESS
            delay(900)

            phaseState.value = ConnectState.VERIFY
            delay(1100)

            phaseState.value = ConnectState.DONE

            scope.launch { pulse(scale) }

            // The second pass (index 1) returns right after DONE, so the 2600 ms pause only
            // separates the two passes.
            if (it == 1) return

            delay(2600)
        }
    }
}

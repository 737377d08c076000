package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Plays the scripted repair sequence on the status badge (checking, ok, switching, repairing,
 * ok) twice, with pulse animations in between. When the repair is not forced, the status is
 * set to OK right away.
 */
class RepairPulseAnimation(
    private val autoRepair: Boolean,
    private val forceRepair: Boolean,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val status: MutableState<ConnectionState3>,
    private val pulse: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope
) {

    suspend fun run() {
        // The scripted sequence plays only when forceRepair is set and autoRepair is not;
        // otherwise the badge jumps straight to OK2 at full scale.
        if (autoRepair || !forceRepair) {
            status.value = ConnectionState3.OK2
            scale.snapTo(1f)
            return
        }
        repeat(2) { attemptIndex ->
            scale.snapTo(1f)
            status.value = ConnectionState3.CHECKING
            // CHECKING stays visible for 1,300 ms in total (300 + 1,000).
            delay(300)
            delay(1_000)
            status.value = ConnectionState3.OK1
            // Pulses are launched in scope so they run alongside the status timing instead of
            // delaying it.
            scope.launch { animatePulse(pulse) }
            delay(2_000)
            status.value = ConnectionState3.SWITCHING
            delay(300)
            status.value = ConnectionState3.REPAIRING
            delay(1_100)
            status.value = ConnectionState3.OK2
            scope.launch { RepairBlock(pulse).run() }
            // The second pass ends at OK2 with scale at 1, skipping the shrink-out.
            if (attemptIndex == 1) return
            delay(2_100)
            // Only the first pass shrinks the badge to 0 over 400 ms; the next pass snaps it back
            // to 1.
            scale.animateTo(0f, tween(400))
        }
    }

    companion object {
        /** One pulse: snap to 1, grow to 1.06, then spring back to 1. */
        suspend fun animatePulse(animatable: Animatable<Float, AnimationVector1D>) {
            animatable.snapTo(1f)
            animatable.animateTo(
                targetValue = 1.06f,
                animationSpec = tween(durationMillis = 120)
            )
            animatable.animateTo(
                targetValue = 1f,
                animationSpec = spring(
                    dampingRatio = 0.55f
                )
            )
        }
    }
}

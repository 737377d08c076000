/*
 * Runs the shared pulse animation on the given value, suspending until
 * RepairPulseAnimation.animatePulse returns.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class PulseAnimationJob(
    private val pulse: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke() {
        RepairPulseAnimation.animatePulse(pulse)
    }
}

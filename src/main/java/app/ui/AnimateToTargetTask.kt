/*
 * Animates a float Animatable toward an integer target over 360 ms, but skips the run when
 * suppressed is set, when the job in activeJob is still active, or when the animatable already
 * aims at that target.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class AnimateToTargetTask(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val targetValue: Int,
    private val suppressed: MutableState<Boolean>,
    private val activeJob: MutableState<Job?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (suppressed.value) {
            return
        }

        val currentJob = activeJob.value
        if (currentJob == null || !currentJob.isActive) {
            val currentTarget = animatable.targetValue
            val expectedTarget = targetValue.toFloat()

            // Checking the target rather than the current value keeps a repeat call from
            // restarting an animation already heading there.
            if (currentTarget != expectedTarget) {
                animatable.animateTo(expectedTarget, tween(360))
            }
        }
    }
}

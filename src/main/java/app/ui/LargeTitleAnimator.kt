/*
 * Waits for a swipe offset to settle, then starts three follow-up animations on the given scope.
 */
package app.ui

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LargeTitleAnimator(private val swipe: SwipeDismissState) {
    suspend fun run(scope: CoroutineScope) {
        // Waits one frame before comparing the current offset with the animation target.
        withFrameNanos {}
        if (swipe.currentOffset() != swipe.offsetAnimatable.targetValue) {
            val sign = swipe.swipeCallback
            // The threshold is 2.5% of the span, e.g. a span of 400 gives 10.
            val touchSlop = (sign.endValue() - sign.start) * 0.025f
            val values = snapshotFlow { swipe.dismissState }
            AppContext.awaitFirst(SettleFlow(values, swipe, touchSlop))
        }
        // These jobs are launched without being awaited.
        scope.launch { AnimationResetJob(swipe).run() }
        scope.launch { OwnerAnimator(swipe).run() }
        scope.launch { FadeInCoroutine(swipe).run() }
    }
}

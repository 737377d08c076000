/*
 * Suspends until the owner's dismissProgress has animated back to 0, using the owner's snapSpring
 * spec.
 */
package app.ui

/** Анимирует [SwipeDismissState.dismissProgress] до 0. */
internal class AnimationResetJob(private val owner: SwipeDismissState) : InvokeStage {
    override suspend operator fun invoke() {
        val progress = owner.dismissProgress
        val spec = owner.snapSpring
        progress.animateTo(0.0f, spec)
    }
}

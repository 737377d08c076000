/*
 * Springs the owner's animatable back to 0, suspending until it finishes.
 */
package app.ui

internal class ResetAnimationJob(private val owner: OffsetAnimationState) {
    suspend fun run() {
        owner.animatable.animateTo(0f, owner.springSpec)
    }
}

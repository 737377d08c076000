/*
 * Animates the owner's animatable back to zero with its spec.
 */
package app.core

internal class ResetAnimation(private val owner: AnimationOwner) {
    suspend fun run() {
        owner.animatable.animateTo(0.0f, owner.spec)
    }
}

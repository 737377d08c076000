package app.ui

/** Мгновенно переносит визуальное смещение к целевому. */
class SnapOffsetJob(
    private val target: OffsetAnimationState,
) {
    suspend fun run() {
        // Jumps straight to the target with no animation.
        target.animatable.snapTo(target.targetOffset)
    }
}

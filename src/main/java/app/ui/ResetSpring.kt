package app.ui

/**
 * Sends the offset back to 0 via the stored spring.
 */
internal suspend fun resetSpring(config: OffsetAnimationState) {
    // Suspends until the offset reaches 0 or a newer animation cancels it.
    config.offset.animateTo(targetValue = 0f, animationSpec = config.spec)
}

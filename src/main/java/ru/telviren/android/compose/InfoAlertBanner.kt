/*
 * Slide animations for a banner that drops in from above with a soft bounce and leaves upward
 * without one.
 */
package ru.telviren.android.compose

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

/**
 * An offset of -it is the banner's full height, so it starts entirely above its resting place.
 */
private val infoBannerEnterTransition = slideInVertically(
    animationSpec = spring(
        dampingRatio = Spring.DampingRatioMediumBouncy,
        stiffness = Spring.StiffnessLow
    ),
    initialOffsetY = { -it }
)

private val infoBannerExitTransition = slideOutVertically(
    animationSpec = spring(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = Spring.StiffnessMedium
    ),
    targetOffsetY = { -it }
)

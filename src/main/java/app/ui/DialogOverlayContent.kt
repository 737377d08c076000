/*
 * Shows a full-screen overlay with a centred card that scales in and out. One transition state
 * drives the card's visibility and is also handed to the card. It is passed to the backgroundAlpha
 * action when the backdrop is tapped, so the caller decides what a tap does to it.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
private fun AnimatedVisibilityScope.DialogOverlayContent(
    errorMessage: ContentTheme,
    backgroundAlpha: ActiveItem,
    transitionState: MutableTransitionState<Boolean>
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Background and click handling cover the whole screen. Because imePadding comes after them,
    // only the centred content shifts above the keyboard, while the tappable backdrop keeps its
    // full size. A null indication means the tap shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(errorMessage.overlayColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                backgroundAlpha(transitionState)
            }
            .imePadding(),
        contentAlignment = Alignment.Center
    ) {
        // Enter springs up from 92% scale with a slight overshoot, and exit is a quick 140 ms
        // shrink to 96%.
        AnimatedVisibility(
            visibleState = transitionState,
            enter = scaleIn(
                animationSpec = spring(
                    dampingRatio = 0.75f,
                    stiffness = 380f
                ),
                initialScale = 0.92f
            ),
            exit = scaleOut(
                animationSpec = tween(durationMillis = 140),
                targetScale = 0.96f
            )
        ) {
            DialogOverlayCard(backgroundAlpha, errorMessage, transitionState)
        }
    }
}

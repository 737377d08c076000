package app.ui

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Round button of the subscription screen; Android 12+ draws it with a backdrop effect.
class SubscriptionFabContent(
    private val subscriptionFragment: SubscriptionFragment
) {

    @Composable
    operator fun invoke() {
        val useDarkTheme = isSystemInDarkTheme()
        // Fill and icon colours are inverses: a light icon on dark fill in dark theme, and a dark
        // icon on white in light theme.
        val keyboardFlow = if (useDarkTheme) Color(0xFF2C2C2E) else Color.White
        val systemNavInsets = if (useDarkTheme) Color.White else Color(0xFF1C1C1E)
        val fabIcon: @Composable () -> Unit = { SubscriptionFabIcon(systemNavInsets)() }

        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize()
        ) {
            // Both branches draw a 40 dp button filled with keyboardFlow. The click goes to action
            // 5 here and to action 4 in the fallback.
            if (Build.VERSION.SDK_INT >= 31) {
                val backdrop = remember { DefaultBackdrop.instance }
                val coroutineScope = rememberCoroutineScope()
                // Keyed on the scope, so the press state survives recomposition and is rebuilt
                // only with a new scope.
                val offsetAnimationState = remember(coroutineScope) {
                    FabPressState(
                        coroutineScope,
                        onClick = SubscriptionFragmentActions(subscriptionFragment, 5)
                    )
                }
                // Rebuilt when the theme fill colour changes.
                val surfaceDraw = remember(keyboardFlow) { SurfaceColorBlock(keyboardFlow, 3) }
                // The press state's effect and gesture modifiers are chained after the backdrop
                // modifier, so they apply on top of it.
                val mod = com.kyant.backdrop.a_2.a(
                    Modifier.size(40.dp),
                    backdrop,
                    FabBackdropStyle.primary,
                    FabBackdropEffect.DEFAULT,
                    FabBackdropStyle.secondary,
                    null,
                    null,
                    PressStateBlock(offsetAnimationState, 3),
                    surfaceDraw,
                    2992
                ).then(offsetAnimationState.effectModifier).then(offsetAnimationState.gestureModifier)
                Box(contentAlignment = Alignment.Center, modifier = mod) {
                    fabIcon()
                }
            } else {
                val androidModifier = Modifier.size(40.dp)
                    .clip(CircleShape)
                    .background(keyboardFlow)
                    .clickable(onClick = SubscriptionFragmentActions(subscriptionFragment, 4))
                Box(contentAlignment = Alignment.Center, modifier = androidModifier) {
                    fabIcon()
                }
            }
        }
    }
}

/*
 * Composes a circular back button centred in the space it is given. A tap pops the parent fragment
 * manager's back stack, which leaves the subscription screen. Colours follow the system dark
 * theme, and the API level decides between a backdrop surface and a plainly clipped background.
 */
package app.ui

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import com.kyant.backdrop.backdrops.emptyBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.blur
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
        // Read on every composition, so switching theme swaps the colours. In dark mode the fill
        // is 0xFF2C2C2E with a white icon; in light mode the fill is white with a 0xFF1C1C1E icon.
        // The icon therefore always contrasts with its fill.
        val useDarkTheme = isSystemInDarkTheme()
        val keyboardFlow = if (useDarkTheme) Color(0xFF2C2C2E) else Color.White
        val systemNavInsets = if (useDarkTheme) Color.White else Color(0xFF1C1C1E)
        // The round button leaves the subscription screen.
        val fabIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = systemNavInsets, modifier = Modifier.size(22.dp))
        }

        // fillMaxSize with centre alignment places the 40 dp button in the middle of whatever size
        // the caller allows.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize()
        ) {
            // Both branches draw a 40 dp button filled with keyboardFlow.
            if (Build.VERSION.SDK_INT >= 31) {
                // remember keeps one backdrop instance across recompositions instead of creating
                // one each frame.
                val backdrop = remember { emptyBackdrop() }
                val mod = Modifier.size(40.dp)
                    .drawBackdrop(backdrop, { CircleShape }, { blur(8f) }, onDrawSurface = { drawRect(keyboardFlow) })
                    .clickable { subscriptionFragment.parentFragmentManager.popBackStack() }
                Box(contentAlignment = Alignment.Center, modifier = mod) {
                    fabIcon()
                }
            } else {
                // clip comes before background and clickable, so both the fill and the press
                // ripple are cut to the circle. Touch detection still uses the full 40 dp square.
                val androidModifier = Modifier.size(40.dp)
                    .clip(CircleShape)
                    .background(keyboardFlow)
                    .clickable { subscriptionFragment.parentFragmentManager.popBackStack() }
                Box(contentAlignment = Alignment.Center, modifier = androidModifier) {
                    fabIcon()
                }
            }
        }
    }
}

/*
 * Draws a circular close button whose colours depend on enabled. On API 31 and above, the box gets
 * its modifier from the backdrop call with glass lambdas, and a GlassPressEffect supplies its draw
 * and gesture modifiers. Below API 31, it is a clipped translucent circle with a plain clickable.
 * enabled changes only the colours, and clicks are wired in both branches.
 */
package app.ui

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.kyant.backdrop.a_2

@Composable
fun GlassCloseButton(
  onClick: () -> Unit,
  enabled: Boolean,
  modifier: Modifier = Modifier,
  size: Dp = 30.dp
) {
  val containerColor =
    if (enabled) Color.White.copy(alpha = 0.16f)
    else Color.Black.copy(alpha = 0.10f)

  val contentColor =
    if (enabled) Color.White.copy(alpha = 0.70f)
    else Color.Black.copy(alpha = 0.50f)

  // The icon scales with the button, so the default 30.dp gives a 16.5.dp icon.
  val iconSize = 0.55f * size

  val content: @Composable () -> Unit = {
    CloseIcon(modifier = Modifier.size(iconSize), color = contentColor)
  }

  if (Build.VERSION.SDK_INT >= 31) {
    // Glass backdrop with press feedback; older versions get a plain translucent circle
    val backdrop: GlassBackdrop = remember { EmptyGlassBackdrop }
    val coroutineScope = rememberCoroutineScope()
    // pressEffect is remembered per coroutine scope, so it reads onClick through this state to
    // call the newest lambda after recomposition instead of the first one.
    val currentOnClick = rememberUpdatedState(onClick)
    val pressEffect = remember(coroutineScope) {
      GlassPressEffect(coroutineScope, onClick = { currentOnClick.value() })
    }
    // The layer block hands each graphics layer to the press effect, and the surface block fills
    // the area with containerColor.
    val layerBlock: GraphicsLayerScope.() -> Unit = { pressEffect.applyTo(this) }
    val onDrawSurface: DrawScope.() -> Unit = { drawRect(containerColor) }

    // No clickable is added in this branch, so onClick reaches only GlassPressEffect through its
    // constructor, and its modifiers are chained after the backdrop one.
    Box(
      modifier = a_2.a(
        modifier.size(size),
        backdrop,
        BackdropLambdas.shape,
        BackdropEffectLambdas.effects,
        BackdropLambdas.highlight,
        null,
        null,
        layerBlock,
        onDrawSurface,
        2992
      )
        .then(pressEffect.drawModifier)
        .then(pressEffect.gestureModifier),
      contentAlignment = Alignment.Center
    ) {
      content()
    }
  } else {
    Box(
      modifier = modifier
        .size(size)
        .clip(CircleShape)
        .background(containerColor)
        .clickable { onClick() },
      contentAlignment = Alignment.Center
    ) {
      content()
    }
  }
}

/*
 * Builds a tab row that is hidden with zero alpha and stripped of semantics, draws its content
 * through a pill-shaped backdrop effect, and records itself into a layer backdrop. The press state
 * scales the row at layer time. The animation state's pressProgress feeds the saturation, the
 * highlight and a content-colored surface tint, and its value places a tinted slab. After the
 * content, the indicator layer is drawn unless this is the first frame, and the slab goes on top.
 * Composables inside the row see LocalTabDisabled as true.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.colorControls

@Composable
internal fun TabBarContent(
    layerBackdrop: LayerBackdrop,
    backdrop: Backdrop,
    pressState: State<Float>,
    surfaceColor: Color,
    animationState: OffsetAnimationState,
    highlightState: HighlightState,
    touchEffect: TouchEffect,
    tabHeight: Dp,
    isRTL: Boolean,
    enableDrag: Boolean,
    contentColor: Color,
    accentColor: Color,
    indicatorLayer: GraphicsLayer,
    isFirstFrame: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    // The layer block is only rebuilt when the press state instance changes
    val layerBlock: GraphicsLayerScope.() -> Unit = remember(pressState) {
        {
            // Reading the state inside the layer block means scale changes update the layer
            // without recomposing this function.
            val scale = pressState.value
            scaleX = scale
            scaleY = scale
        }
    }
    // Modifier order matters here: alpha and semantics clearing come before layerBackdrop, and the
    // touch effect is attached only when dragging is disabled. For example, with drag enabled and
    // pressProgress 0.5, saturation becomes 1.5.
    Row(
        modifier = Modifier
            .clearAndSetSemantics {}
            .alpha(0f)
            .layerBackdrop(layerBackdrop)
            .graphicsLayer(layerBlock)
            .drawBackdrop(
                backdrop = backdrop,
                shape = { RoundedCornerShape(percent = 50) },
                effects = {
                    colorControls(
                        brightness = if (isRTL) 0.4f else 0f,
                        saturation = if (enableDrag) 1f + animationState.pressProgress else 1f,
                    )
                },
                highlight = { highlightState.highlight(animationState.pressProgress) },
                onDrawSurface = {
                    drawRect(surfaceColor)
                    drawRect(contentColor.copy(alpha = animationState.pressProgress))
                }
            )
            .then(if (!enableDrag) touchEffect.modifier else Modifier)
            .height(tabHeight)
            .fillMaxWidth()
            .padding(horizontal = 4f.dp, vertical = 0f.dp)
            .drawWithContent {
                // Content is drawn first, so the indicator layer and the slab paint over it, in
                // that order.
                drawContent()
                if (!isFirstFrame) {
                    drawLayer(indicatorLayer)
                }
                // The slab shifts by a fraction of the row width: a value of 0.25 on a
                // 400-pixel-wide row moves it 100 pixels to the right.
                translate(left = size.width * animationState.value) {
                    drawRect(surfaceColor.copy(alpha = 0.3f))
                    // SrcAtop keeps the accent to pixels already drawn, so it takes the coverage
                    // of the translucent rect and the content beneath it.
                    drawRect(accentColor, blendMode = BlendMode.SrcAtop)
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every composable in content reads LocalTabDisabled as true inside this provider.
        CompositionLocalProvider(
            LocalTabDisabled provides true,
        ) {
            content()
        }
    }
}

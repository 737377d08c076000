/*
 * Draws a centred row of cells that shows the typed text one character per cell, with the supplied
 * content laid almost invisibly over the whole row. The shake animation's current value moves the
 * row and the overlay sideways together. Each cell's border, fill and digit scale follow the same
 * priority: error first, then the active cursor cell, then filled versus empty.
 */
package app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/** The OTP field's cells (TransferSubscriptionScreen.kt:1610), with the typing field laid over them. */
class OtpFieldContent(
    private val shake: Animatable<Float, AnimationVector1D>,
    private val text: String,
    private val showCursor: Boolean,
    private val isError: Boolean,
    private val colors: AppColors,
    private val content: @Composable () -> Unit,
) {
    /**
     * Sets the number of cells, so characters past the fifth are never shown.
     */
    val count: Int = 5

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val spacing = 10.dp
        // With five cells this is 4, which gives four gaps of spacing.
        val lastIndex: Int = count - 1
        // Cell width: equal share of the available width, capped at 52dp
        val itemWidth = minOf((scope.maxWidth - spacing * lastIndex) / count, 52.dp)
        // Keeps a 64:52 ratio: with 240dp available, the width is (240 − 40) / 5 = 40dp and the
        // height is about 49.2dp.
        val itemHeight = itemWidth * 64f / 52f
        // The shake value is rounded to whole pixels and used only as a horizontal offset.
        Box(with(scope) { Modifier.align(Alignment.Center) }.offset { IntOffset(shake.value.roundToInt(), 0) }) {
            Row(horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.Top) {
                for (index in 0 until count) {
                    // Positions past the typed text give an empty string, so those cells get the
                    // empty styling.
                    val string: String = text.getOrNull(index)?.toString() ?: ""
                    // Marks only the next cell to fill, and stays on the last cell once the text
                    // is full: two characters make cell 2 active, while five or more make cell 4
                    // active.
                    val isActive: Boolean = showCursor && index == minOf(text.length, lastIndex)
                    // The border animates over 160ms, and filled cells get onSurface at 35% alpha.
                    val border by animateColorAsState(
                        if (isError) colors.error else if (isActive) TransferScreens.getAccentColor() else if (string.isNotEmpty()) colors.onSurface.copy(alpha = 0.35f) else Color.Transparent,
                        tween(160),
                        label = "otp_border",
                    )
                    // The fill switches at once, and tints are composited over the surface so the
                    // result is opaque.
                    val bgColor: Color = if (isError) {
                        colors.error.copy(alpha = 0.12f).compositeOver(colors.surface)
                    } else if (isActive) {
                        TransferScreens.getAccentColor().copy(alpha = if (colors.isDark) 0.1f else 0.14f).compositeOver(colors.surface)
                    } else {
                        colors.surface
                    }
                    // Typed characters grow from 60% to full size over 140ms.
                    val scale = animateFloatAsState(if (string.isNotEmpty()) 1f else 0.6f, tween(140), label = "otp_digit")
                    val shape = RoundedCornerShape(14.dp)
                    Box(
                        Modifier.size(itemWidth, itemHeight).clip(shape).background(bgColor).border(if (isError) 2.5.dp else 2.dp, border, shape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Scale is read inside graphicsLayer, and cells narrower than 46dp use
                        // 24sp.
                        Text(
                            string,
                            Modifier.graphicsLayer { scaleX = scale.value; scaleY = scale.value },
                            color = colors.onSurface,
                            fontSize = if (itemWidth < 46.dp) 24.sp else 28.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                }
            }
            // Nearly transparent overlay that hosts the supplied content
            Box(Modifier.matchParentSize().alpha(0.01f)) { content() }
        }
    }
}

/*
 * Draws a centered row of code-entry cells sized from the available width, shifted sideways by
 * offsetAnimatable and faded to 60% when dimmed. Each cell shows the character of digits at its
 * index and outlines the next cell to fill while focused. When filled is true, every cell switches
 * to error colors. The caller's content sits over the row in a box of the same size at 1% alpha,
 * so it keeps its place in layout while staying nearly invisible. invoke needs the
 * BoxWithConstraints scope because both the sizes and the centering come from it.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColorAsState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import androidx.compose.ui.unit.sp

class CodeCellRow(
    val cellCount: Int,
    val dimmed: Boolean,
    val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    val digits: String,
    val focused: Boolean,
    val filled: Boolean,
    val palette: AppColors,
    val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val gap = if (cellCount > 6) 8.dp else 12.dp
        val availableWidth = scope.maxWidth - gap * (cellCount - 1)
        // Width is split evenly after the gaps and capped at 60dp. At a maxWidth of 360dp with six
        // cells, (360 − 5·12) / 6 gives 50dp. With four cells the split would be 81dp, which is
        // capped.
        val cellSize = minOf(availableWidth / cellCount, 60.dp)
        // Height keeps the 60:68 ratio with a 48dp floor, so a 50dp cell is about 56.7dp tall.
        val cellHeight = maxOf(cellSize * 68f / 60f, 48.dp)
        // The offset lambda reads the animatable during placement, so the row can slide without
        // the offset being read in composition.
        Box(
            modifier = with(scope) { Modifier.align(Alignment.Center) }
                .offset { IntOffset(offsetAnimatable.value.roundToInt(), 0) }
                .alpha(if (dimmed) 0.6f else 1f),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(gap),
                verticalAlignment = Alignment.Top,
            ) {
                for (index in 0 until cellCount) {
                    val digit = digits.getOrNull(index)?.toString() ?: ""
                    // The cursor index is the number of typed characters, clamped to the last
                    // cell. With six cells, "123" marks cell 3, and "123456" keeps cell 5 marked.
                    val isCurrent = focused && !dimmed && index == minOf(digits.length, cellCount - 1)
                    val borderColor by animateColorAsState(
                        targetValue = when {
                            // Filled is checked first, so the error border replaces the cursor
                            // highlight.
                            filled -> palette.error
                            isCurrent -> palette.primary.copy(alpha = if (palette.isDark) 0.6f else 0.9f)
                            else -> Color.Transparent
                        },
                        animationSpec = tween(140),
                        label = "cell_border",
                    )
                    val background by animateColorAsState(
                        targetValue = if (filled) {
                            // The 10% error tint is composited over the surface color, which gives
                            // an opaque tinted background.
                            palette.error.copy(alpha = 0.1f).compositeOver(EmailSaveSheetParts.surfaceColor(palette))
                        } else {
                            EmailSaveSheetParts.surfaceColor(palette)
                        },
                        animationSpec = tween(140),
                        label = "cell_bg",
                    )
                    // Empty cells hold a 0.6 scale, so a typed character grows to full size over
                    // 120ms.
                    val digitScale = animateFloatAsState(
                        targetValue = if (digit.length > 0) 1f else 0.6f,
                        animationSpec = tween(120),
                        label = "cell_digit",
                    )
                    val shape = RoundedCornerShape(16.dp)
                    Box(
                        modifier = Modifier
                            .size(cellSize, cellHeight)
                            .clip(shape)
                            .background(background)
                            .border(2.dp, borderColor, shape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Cells narrower than 46dp drop the font to 24sp.
                        Text(
                            text = digit,
                            // The animated state is read inside the layer block, not during composition
                            modifier = Modifier.graphicsLayer { scaleX = digitScale.value; scaleY = digitScale.value },
                            color = palette.primary,
                            fontSize = if (cellSize < 46.dp) 24.sp else 30.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            // matchParentSize makes this overlay take the Row's measured size instead of adding to
            // it.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(0.01f),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

/*
 * Draws a typing indicator: a padded row of three gray circles whose scale pulses between half and
 * full size. Each dot runs its own infinite transition, so the pulse moves across the row from
 * left to right.
 */
package app.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object TypingDotsLambda {
    // Three pulsing dots, each started with a staggered offset.
    @Composable
    fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (i in 0..2) {
                // The transition is remembered inside the loop. Because the count is fixed at
                // three, each call keeps its position across recompositions and retains its own
                // transition.
                val transition = rememberInfiniteTransition(label = "typing")
                // Each dot grows from 0.5 to 1 over 600 ms and shrinks back, a 1200 ms cycle.
                // Offsets of 0, 200 and 400 ms put dot 2 400 ms behind dot 0.
                val animation = transition.animateFloat(
                    initialValue = 0.5f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 600, easing = FastOutSlowInEasing),
                        repeatMode = RepeatMode.Reverse,
                        initialStartOffset = StartOffset(offsetMillis = i * 200)
                    ),
                    label = Formatter.concat(i, "dot")
                )
                // Scale is applied after size, so at 0.5 the circle draws at 4 dp while its layout
                // slot stays 8 dp, which keeps the spacing steady.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .scale(animation.value)
                        .background(
                            color = Color.Gray,
                            shape = CircleShape
                        )
                )
            }
        }
    }
}

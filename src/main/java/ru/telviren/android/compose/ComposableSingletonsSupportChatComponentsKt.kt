/*
 * Holds reusable composables for a support chat: two Row-scoped button contents pairing an icon
 * with a text label, and an animated three-dot typing indicator. Each is a single shared lambda,
 * so callers pass the same instance every time. The indicator is the only stateful one: each dot
 * owns its own infinite transition, and the staggered start offsets keep the dots from pulsing in
 * unison.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

public object `ComposableSingletons$SupportChatComponentsKt` {
  /**
   * A compact retry content, with a 12 dp refresh icon, a 4 dp gap and 11 sp text; it expects to
   * sit inside a Row-scoped slot.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Filled.Refresh,
      contentDescription = null,
      modifier = Modifier.size(12.dp),
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text(
      text = "Повторить",
      fontSize = 11.sp,
    )
  }

  /**
   * A close content, slightly larger than the retry one: a 14 dp icon, a 4 dp gap and 13 sp text.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Filled.Close,
      contentDescription = null,
      modifier = Modifier.size(14.dp),
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text(
      text = "Закрыть",
      fontSize = 13.sp,
    )
  }

  /**
   * A horizontal row of three 8 dp dark grey circles spaced 4 dp apart, padded 13 by 9 dp and
   * centred vertically.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(horizontal = 13.dp, vertical = 9.dp),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The count is fixed at three, so on each recomposition every iteration makes the same
      // remember calls in the same order and keeps its own transition.
      repeat(3) { i ->
        val infiniteTransition = rememberInfiniteTransition(label = "typing")
        // The scale runs linearly from 0.5 to 1 over 600 ms and then back, giving a 1200 ms pulse.
        // Dot i starts at an offset of i * -200 ms (0, -200 and -400), which staggers the three
        // dots.
        val scale by infiniteTransition.animateFloat(
          initialValue = .5f,
          targetValue = 1f,
          animationSpec = infiniteRepeatable(
            animation = tween(600, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(i * -200),
          ),
          label = "dot$i",
        )
        // The size is set before the scaling layer, so each dot keeps its 8 dp slot in the row
        // while only its drawn circle shrinks and grows.
        Box(
          modifier = Modifier
            .size(8.dp)
            .then(
              if (scale != 1f || scale != 1f) Modifier.graphicsLayer(
                scaleX = scale,
                scaleY = scale
              ) else Modifier
            )
            .background(Color.DarkGray, CircleShape),
        )
      }
    }
  }
}

/*
 * Shows one centered status line. The pair's first value is the text, and its second value decides
 * whether a small spinner appears before it. Text and spinner share textColor.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ServerChangeContent(
  content: Pair<String, Boolean>,
  textColor: Color,
) {
  Row(
    Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // If second is false, the text alone is centered. If true, a 14 dp spinner with a transparent
    // track and an 8 dp gap come before it, and the group stays centered.
    if (content.second) {
      CircularProgressIndicator(
        color = textColor,
        trackColor = Color.Transparent,
        strokeWidth = 2.dp,
        modifier = Modifier.size(14.dp),
      )
      Spacer(Modifier.width(8.dp))
    }
    Text(
      text = content.first,
      color = textColor,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
      maxLines = 1,
    )
  }
}

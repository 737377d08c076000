/*
 * Draws a chat input row with two parts: a rounded, bordered field surface that takes all spare
 * width, and a fixed circular send button beside it. isActive picks the dark or light colours for
 * both parts. sendEnabled decides whether the button uses the accent colour, reacts to clicks and
 * gets a bright icon tint. A click first runs the light haptic on onSendClick and then calls
 * sendAction.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Composable
internal fun ChatInputBarContent(
    isActive: Boolean,
    borderColor: Color,
    sendEnabled: Boolean,
    accentColor: Color,
    showHint: Boolean,
    hintText: String,
    contentBackground: (String) -> Unit,
    inputText: String,
    onSendClick: HapticHelper,
    sendAction: () -> Unit,
) {
    // Padding is applied before fillMaxWidth, so the row fills the width left inside the 12dp side
    // insets.
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field all width left after the 8dp spacer and the 44dp button. Its
        // height grows with content from 44dp up to 124dp. The 22dp corners are half of 44dp, so
        // the ends are fully round at minimum height.
        Surface(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 44.dp, max = 124.dp),
            shape = RoundedCornerShape(22.dp),
            color = if (isActive) Color(0xFF1C1C1E) else Color.White,
            border = BorderStroke(1.dp, borderColor),
        ) {
            // All hint, colour and text arguments go to ChatInputField unchanged.
            ChatInputField(showHint, isActive, accentColor, hintText, contentBackground, inputText)
        }
        Spacer(Modifier.width(8.dp))
        // When send is disabled, the background is dark grey if active and light grey otherwise,
        // and clickable is off, so neither the haptic nor sendAction runs.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(if (sendEnabled) accentColor else Color(if (isActive) 0xFF48484A else 0xFFE5E5EA))
                .border(1.dp, borderColor, CircleShape)
                .clickable(enabled = sendEnabled, onClick = { onSendClick.performLightClick(); sendAction() }),
            contentAlignment = Alignment.Center
        ) {
            // Stroked upward arrow drawn on a 24x24 viewport
            val arrowUp = ImageVector.Builder(
                name = "ArrowUp",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                // The white stroke colour is replaced by the Icon tint below, so only the shape of
                // this path matters.
                path(
                    stroke = SolidColor(Color.White),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 4f,
                ) {
                    // The shaft runs from y=17 up to the tip at (12,7). Each moveTo starts a
                    // separate stroke from the tip, down to (8,11) and (16,11), giving every
                    // segment its own round caps.
                    moveTo(12f, 17f)
                    lineTo(12f, 7f)
                    moveTo(12f, 7f)
                    lineTo(8f, 11f)
                    moveTo(12f, 7f)
                    lineTo(16f, 11f)
                }
            }.build()
            // For tint, enabled and active gives black on the accent, enabled and inactive gives
            // white, and disabled gives grey in both palettes. The 24-unit viewport is scaled into
            // 22dp.
            Icon(
                imageVector = arrowUp,
                contentDescription = "Send",
                modifier = Modifier.size(22.dp),
                tint = if (sendEnabled) if (isActive) Color.Black else Color.White else Color(0xFF8E8E93),
            )
        }
    }
}

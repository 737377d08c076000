/*
 * Renders the body of a dialog that asks whether to turn off Smart mode. It shows a centred title
 * and explanation, two side-by-side choice buttons and a small dismiss link underneath.
 * SmartModeAlertContent only holds the colours and the three click callbacks given at
 * construction; content() lays them out in a Column and ties each callback to one tappable area.
 * It keeps no state, so whatever a tap does, including closing the dialog, is left to the
 * callbacks.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each colour belongs to one element: the title, the message, each button's background and text,
 * and the dismiss link.
 */
class SmartModeAlertContent(
    private val titleColor: Color,
    private val messageColor: Color,
    private val onDontRemind: () -> Unit,
    private val dontRemindColor: Color,
    private val stayBackground: Color,
    private val onStay: () -> Unit,
    private val turnOffBackground: Color,
    private val onTurnOff: () -> Unit,
    private val stayTextColor: Color,
    private val turnOffTextColor: Color,
) {
    /**
     * Must be called from a composable context, such as a dialog's content slot.
     */
    @Composable
    fun content() {
        Column(
            modifier = Modifier.padding(start = 22.dp, top = 28.dp, end = 22.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Выключить Умный режим?",
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = "С Умным режимом российские сайты — банки, Госуслуги, маркетплейсы — работают напрямую, без VPN.\n\nБез него эти сайты могут блокировать доступ или не открываться.",
                color = messageColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            Spacer(modifier = Modifier.height(22.dp))
            // The row fills the width and both buttons take weight 1f, so they split what is left
            // after the 8dp gap evenly. In a 300dp row, each button gets (300 - 8) / 2 = 146dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Modifier order matters here. clip comes before background and clickable, so both
                // the fill and the press ripple keep the rounded corners. padding comes after
                // clickable, so the whole 14dp-padded area responds to taps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(color = stayBackground)
                        .clickable(onClick = onStay)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Оставить",
                        color = stayTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Same layout as the stay button; only its colours, label and callback differ.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(color = turnOffBackground)
                        .clickable(onClick = onTurnOff)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Выключить",
                        color = turnOffTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The 100dp corner radius exceeds half the link's height, so the clipped tap area
            // renders as a pill. The padding sits inside clickable to enlarge the touch target
            // around the short label.
            Text(
                text = "Не напоминать",
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .clickable(onClick = onDontRemind)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = dontRemindColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }

}

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card for the no-VPN probe; it shows a spinner while probing and the start and share buttons
 * otherwise.
 */
class VpnTestCard(
    private val colors: ThemeColors,
    private val detail: String,
    private val probing: Boolean,
    private val onStart: Callback,
    private val onShare: Callback?
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "YouTube без VPN: split / disorder / tlsrec / fake",
            color = colors.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = "Выключите VPN перед запуском. Проба занимает 1–2 минуты, результат уходит в саппорт-лог.",
            color = colors.primary,
            fontSize = LayoutHelpers.spacedTextSize(4, Modifier, 12)
        )
        // A blank detail means there is no result yet, so that line is left out rather than shown
        // empty.
        if (!StringUtils.isBlank(detail)) {
            Text(
                text = detail,
                color = colors.onSurface,
                fontSize = LayoutHelpers.spacedTextSize(8, Modifier, 12)
            )
        }
        LayoutHelpers.spacer(12, Modifier)
        // While probing, the start button is replaced by the spinner, so a second probe cannot be
        // started from this card.
        if (probing) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = colors.error,
                    strokeWidth = 2.dp
                )
                Text(
                    text = "Проба идёт…",
                    color = colors.primary,
                    fontSize = ComposeNodeFactory.spacedTextSize(10, Modifier, 13)
                )
            }
        } else {
            // onStart is only reachable when probing is false.
            BigButton(
                text = "Запустить пробу",
                bgColor = colors.warning,
                textColor = Color.White,
                onClick = onStart
            )
            // Sharing is only offered once there is a result to share
            if (onShare != null && !StringUtils.isBlank(detail)) {
                // The gap is added only together with the share button, so no stray space is left
                // when it is hidden.
                Spacer(Modifier.height(8.dp))
                BigButton(
                    text = "Поделиться результатом (JSON)",
                    bgColor = colors.surface,
                    textColor = colors.onSurface,
                    onClick = onShare
                )
            }
        }
    }
}

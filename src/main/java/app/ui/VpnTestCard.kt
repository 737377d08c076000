/*
 * Draws a probe card inside a column: a title, a hint, an optional result detail, and then either
 * a progress row while probing or a start button with an optional share button. The card keeps no
 * state of its own. It takes everything from its constructor values and calls onStart or onShare
 * only from button clicks.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

class VpnTestCard(
    private val colors: ThemeColors,
    private val detail: String,
    private val probing: Boolean,
    private val onStart: () -> Unit,
    private val onShare: (() -> Unit)?
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "YouTube без VPN: split / disorder / tlsrec / fake",
            color = colors.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(4.dp))
        // The hint asks the user to turn off the VPN before starting, says the probe takes one to
        // two minutes, and says the result goes to the support log.
        Text(
            text = "Выключите VPN перед запуском. Проба занимает 1–2 минуты, результат уходит в саппорт-лог.",
            color = colors.accent,
            fontSize = 12.sp
        )
        // A blank or whitespace-only detail hides both the text and its 8 dp spacer, so no empty
        // gap is left.
        if (detail.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = detail,
                color = colors.text,
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(12.dp))
        // While probing, the spinner row replaces the start button, so onStart cannot be clicked
        // again until probing is false.
        if (probing) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color(colors.warning.toULong()),
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = "Проба идёт…",
                    color = colors.accent,
                    fontSize = 13.sp
                )
            }
        } else {
            Button(
                label = "Запустить пробу",
                color = Color(colors.warning.toULong()),
                textColor = Color.White,
                onClick = onStart
            )
            // Sharing is only offered once there is a result to share
            if (onShare != null && detail.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                // Passing onShare as onClick relies on a smart cast from the null check above,
                // which holds because it is a private val.
                Button(
                    label = "Поделиться результатом (JSON)",
                    color = colors.field,
                    textColor = colors.text,
                    onClick = onShare
                )
            }
        }
    }
}

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A plain callback of the mode screen's parts. */
typealias Callback = () -> Unit

/** The mode screen's site field and its Private DNS dialog, in the light or dark theme. */
class DnsDialogColors(isDark: Boolean) {
    val background = if (isDark) Color(0xFF1C1C1E) else Color.White
    val title = if (isDark) Color.White else Color(0xFF1C1C1E)
    val text = if (isDark) Color(0xFF8E8E93) else Color(0xFF6E6E73)
    val accent = Color(0xFFF9D32D)
    val onAccent = Color(0xFF1C1C1E)
    val textColor = title
    val cursorColor = if (isDark) Color.White else Color(0xFF1C1C1E)
}

/** A numbered step of the Private DNS dialog: the number in an accent circle, then the step. */
@Composable
fun StepRow(number: Int, text: String, colors: DnsDialogColors) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        Box(Modifier.size(22.dp).clip(CircleShape).background(colors.accent), contentAlignment = Alignment.Center) {
            Text(number.toString(), color = colors.onAccent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(10.dp))
        Text(text, color = colors.text, fontSize = 14.sp, lineHeight = 20.sp)
    }
}

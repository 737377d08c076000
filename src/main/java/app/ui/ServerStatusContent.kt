package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The Net-tune screen's card of the keys the server sets (NetTuneScreen.kt:228), written from its
 * compiled Compose lambda: a title, then the keys in the set's order, comma-separated.
 */
@Composable
fun ServerStatusContent(colors: ThemeColors, backendPriorities: Set<String>) {
    Text("Часть параметров задана сервером", color = colors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(4.dp))
    val str = "read-only, приоритет бэкенда: " + backendPriorities.toList().joinToString(", ")
    Text(str, color = colors.accent, fontSize = 12.sp)
}

/*
 * Builds AnimatedContent content for a status value, a text paired with a spinner flag, and draws
 * them centred in one full-width row in the given colour. The text is kept to one line.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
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

fun StatusContent(color: Color): @Composable AnimatedContentScope.(Pair<String, Boolean>) -> Unit = { (txt, spin) ->
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 14dp spinner and its 8dp gap appear only when the flag is true, so the text shifts
        // when spinning toggles.
        if (spin) {
            CircularProgressIndicator(
                Modifier.size(14.dp),
                color = color,
                strokeWidth = 2.dp,
                trackColor = Color.Transparent
            )
            Spacer(Modifier.width(8.dp))
        }
        // With maxLines = 1, long status text is cut off instead of growing the row's height.
        Text(txt, color = color, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

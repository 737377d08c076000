/*
 * Holds the colour pairs of the full-screen sub pages and the header that picks between them by
 * the dark setting. The header is a fixed-height row under the status bar with a tappable back
 * arrow and a title from a string resource.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Page colours of the full-screen sub pages (logs). */
val DarkBackground = Color(0xFF0F172A)
val LightBackground = Color(0xFFF8FAFC)
val DarkTextPrimary = Color(0xFFE2E8F0)
val LightTextPrimary = Color(0xFF1E293B)

/** The title bar of a full-screen sub page: a back arrow and the page's title. */
@Composable
fun SubPageHeader(@StringRes titleRes: Int, onBack: () -> Unit) {
    // Only the text pair is used here; the background pair is left to the page that hosts this
    // header.
    val textColor = if (isSystemInDarkTheme()) DarkTextPrimary else LightTextPrimary
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().height(52.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the arrow, including its end padding, is clickable, so tapping the title does not
        // call onBack.
        Text("←", color = textColor, fontSize = 22.sp, modifier = Modifier.clickable(onClick = onBack).padding(end = 16.dp))
        Text(stringResource(titleRes), color = textColor, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

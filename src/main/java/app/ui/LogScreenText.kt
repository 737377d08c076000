/*
 * Renders the log as one monospace text block that fills the screen and scrolls vertically. When
 * the log is empty or blank, it shows a placeholder in emptyColor instead.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class LogScreenText(
    val logText: String,
    val emptyColor: Color,
    val textColor: Color,
    val scrollState: ScrollState,
) : LambdaBase(2), CoroutineBlock {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Empty and blank logs both get the fixed placeholder, so whitespace-only output is never
        // shown.
        val displayText = if (StringUtils.isEmptyOrBlank(logText)) "Логи пусты" else logText
        val color = if (StringUtils.isEmptyOrBlank(logText)) emptyColor else textColor
        // Padding follows verticalScroll, so the 14dp inset and the navigation-bar inset are part
        // of the scrolled content. This lets the last lines scroll clear of the navigation bar.
        Text(
            text = displayText,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(14.dp)
                .navigationBarsPadding(),
            color = color,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 17.sp,
        )
    }
}

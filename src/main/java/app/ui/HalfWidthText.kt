package app.ui

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Подпись с шириной не более 50% экрана,
// в одну строку, обрезка многоточием.
@Composable
internal fun HalfWidthText(
    theme: AppTheme,
    label: String,
) {
    // Example: a 400 dp wide screen gives maxWidth 200 dp; the width comes from the current
    // configuration, so rotation recomputes it.
    val maxWidth = LocalConfiguration.current.screenWidthDp.dp * 0.5f
    Text(
        text = label,
        modifier = Modifier.widthIn(max = maxWidth),
        color = theme.textColor,
        fontSize = 14.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

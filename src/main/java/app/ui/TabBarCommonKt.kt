package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Line height of the tab titles. */
val tabLineHeight: TextUnit = 13.sp

/**
 * Subtracted on both sides of every tab when measuring how much width a title may use.
 */
val tabSpacing: Dp = 5.dp

val tabTextStyle: TextStyle = TextStyle(
    fontWeight = FontWeight.Medium,
    textAlign = TextAlign.Center,
    lineHeight = tabLineHeight
)

@Composable
internal fun TabLabel(text: String, color: Color, fontSize: TextUnit) {
    Text(
        text = text,
        color = color,
        softWrap = false,
        maxLines = 1,
        style = tabTextStyle.copy(fontSize = fontSize)
    )
}

@Composable
internal fun rememberTabLabelSize(titles: List<String>, maxWidth: Dp): TextUnit {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Recomputed only when the titles, available width, density or measurer change.
    return remember(titles, maxWidth, density, textMeasurer) {
        val horizontalPadding = tabBarPadding * 2
        val rowAvail = maxWidth - horizontalPadding
        // coerceAtLeast(1) avoids dividing by zero when there are no titles. With an empty list,
        // all{} is true at step 0, so the largest size is returned.
        val widthPerTab = rowAvail / titles.size.coerceAtLeast(1)
        // Example: 300dp left after padding across 3 tabs is 100dp each, minus 2 × 5dp spacing
        // leaves 90dp, converted to px.
        val maxSingleLineWidthPx = with(density) { (widthPerTab - tabSpacing * 2).toPx() }
        val minSize = minTabFontSize.value
        val maxSize = maxTabFontSize.value
        // Number of 0.25sp steps between the two sizes, e.g. 12sp to 16sp gives 16. If no step
        // fits, the fallback is the last step, which is the smallest size.
        val steps = ((maxSize - minSize) / (0.25f)).toInt()
        // Largest size (in 0.25sp steps) at which every title fits on one line
        val sizeStep = (0..steps).firstOrNull { step ->
            val size = maxSize - step * 0.25f
            titles.all { text ->
                val style = tabTextStyle.copy(fontSize = size.sp)
                textMeasurer.measure(text, style, softWrap = false, maxLines = 1, density = density).size.width <= maxSingleLineWidthPx
            }
        } ?: steps

        (maxSize - sizeStep * 0.25f).sp
    }
}


/** Inner padding of the tab row, on each side. */
val tabBarPadding: Dp = 4.dp

/** The smallest and largest size a tab title may take to fit on one line. */
val minTabFontSize: TextUnit = 9.sp
val maxTabFontSize: TextUnit = 11.sp

/** Space around the floating tab bars. */
val TabBarHorizontalPadding: Dp = 16.dp
val TabBarTopPadding: Dp = 6.dp
val TabBarBottomPadding: Dp = 8.dp

/** The plain floating bar: its height, inner padding, the gap between icon and title, and the icon size in dp. */
val TabBarHeight: Dp = 60.dp
@get:JvmName("getPlainTabBarPadding") val TabBarPadding: Dp = tabBarPadding
@get:JvmName("getPlainTabSpacing") val TabSpacing: Dp = 2.dp
const val IconSize: Float = 24f

/** The glass bar's height and corner radius, in dp. */
const val LiquidTabBarHeight: Float = 64f
const val LiquidTabBarPadding: Float = 32f

/** A haptic helper for the current view. */
@Composable
fun rememberHaptic(): HapticHelper {
    val view = androidx.compose.ui.platform.LocalView.current
    return remember(view) { HapticHelper(view) }
}

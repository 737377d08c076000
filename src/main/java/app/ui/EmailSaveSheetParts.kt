package app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** A tap that gives haptic feedback first. */
typealias HapticOnClick = () -> Unit

/** Clips to rounded corners of [r] dp. */
fun Modifier.roundedClip(r: Float): Modifier = clip(RoundedCornerShape(r.dp))

/** The e-mail sheet's pencil ("change the address"); the served Material icon stands for it. */
object PencilIcon {
    val pencilIcon: ImageVector get() = Icons.Outlined.Edit
}

/** Shared parts of the e-mail sheet's steps. */
object EmailSaveSheetParts {
    /** The background of the sheet's address rows. */
    fun surfaceColor(palette: AppColors): Color = palette.surface

    /** One line of [text]; a long one ends in an ellipsis. */
    @Composable
    fun styledText(text: String, style: TextStyle, modifier: Modifier) =
        Text(text, modifier, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis)

    /** One line of [text]; a long one loses its middle, so both ends of an address stay readable. */
    @Composable
    fun MiddleEllipsisText(text: String, style: TextStyle, modifier: Modifier) {
        val measurer = rememberTextMeasurer()
        BoxWithConstraints(modifier) {
            val width = constraints.maxWidth
            fun fits(s: String) = measurer.measure(s, style, maxLines = 1).size.width <= width
            var shown = text
            if (!fits(text)) {
                // Keeps as many characters of both ends as fit around the ellipsis.
                var keep = text.length - 1
                while (keep > 0) {
                    shown = text.take((keep + 1) / 2) + "…" + text.takeLast(keep / 2)
                    if (fits(shown)) break
                    keep--
                }
            }
            Text(shown, style = style, maxLines = 1)
        }
    }
}

package app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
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
    /** The sheet's title. */
    @Composable
    fun SheetTitle(text: String, colors: AppColors) =
        Text(text, color = colors.onSurface, fontSize = 22.sp, fontWeight = FontWeight.Bold)

    /** A link-styled action of a step; dimmed and inert while not [enabled]. */
    @Composable
    fun SheetLink(text: String, color: Color, enabled: Boolean = true, onClick: () -> Unit) =
        TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
            Text(text, color = if (enabled) color else color.copy(alpha = 0.4f))
        }

    /** [template] with its {email} replaced by [value], which stands out in the text colour. */
    fun buildHighlightedText(colors: AppColors, template: String, value: String): AnnotatedString = buildAnnotatedString {
        val at = template.indexOf("{email}")
        if (at < 0) return@buildAnnotatedString append(template)
        append(template.substring(0, at))
        withStyle(SpanStyle(color = colors.onSurface, fontWeight = FontWeight.SemiBold)) { append(value) }
        append(template.substring(at + "{email}".length))
    }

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

/*
 * Draws a full-width row with a leading icon, a fixed label, the value and a circular copy button.
 * The value appears either at the end of the same row or on its own line below, depending on
 * showB. Row taps go to onRowClick, copy-button taps go to onCopyClick, and every color comes from
 * colors. AppIcons builds the copy glyph on first use and reuses it afterwards.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DeviceIdRow(
    value: String,
    showB: Boolean,
    onCopyClick: () -> Unit,
    onRowClick: () -> Unit,
    colors: ContentLambda2,
) {
    // clickable comes before padding, so the whole row, padding included, is the touch target for
    // onRowClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onRowClick() }
            .padding(start = 14.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                smartphoneIcon(),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = colors.secondary,
            )
            Spacer(modifier = Modifier.width(14.dp))
            Text(
                text = "ID устройства",
                modifier = Modifier,
                color = colors.text,
                fontSize = 15.sp,
            )
            // The weighted spacer takes all leftover width, which pushes the inline value and the
            // copy button to the row's end edge.
            Spacer(modifier = Modifier.weight(1f))

            // Only one of the two value texts is shown. When showB is false, the value appears
            // here, limited to one line. When it is true, it appears below the row.
            if (!showB) {
                Text(
                    text = value,
                    color = colors.secondary,
                    fontSize = 14.sp,
                    maxLines = 1,
                )
            }

            // Кнопка копирования
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable { onCopyClick() },
                contentAlignment = Alignment.Center
            ) {
                // This icon sits inside the 44dp circular box. A tap on that box reaches
                // onCopyClick and is consumed there, so it does not also fire onRowClick. Clipping
                // before clickable keeps the ripple inside the circle.
                Icon(
                    AppIcons.ContentCopy,
                    contentDescription = "Скопировать ID",
                    modifier = Modifier.size(18.dp),
                    tint = colors.secondary,
                )
            }
        }

        // ── Значение отдельной строкой ──────────────────────────────────
        if (showB) {
            // The 36dp start padding equals the 22dp icon plus the 14dp spacer above, so the value
            // lines up under the label. This text has no maxLines, so a long value wraps.
            Text(
                text = value,
                color = colors.secondary,
                modifier = Modifier.padding(start = 36.dp, end = 10.dp, bottom = 10.dp),
                fontSize = 14.sp,
            )
        }
    }
}

// ── Кэшированные иконки ─────────────────────────────────────────────────
private object AppIcons {
    /**
     * Null until ContentCopy is first read; after that it holds the built vector.
     */
    private var contentCopy: ImageVector? = null

    val ContentCopy: ImageVector
        get() {
            contentCopy?.let { return it }
            // The viewport is 24 by 24 at 24dp, so path coordinates map one to one. Icon's tint
            // replaces the black stroke.
            val icon = ImageVector.Builder(
                name = "copy",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                // The front sheet is a stroked square from (8,8) to (22,22) with rounded corners.
                // Each radius-2 arcTo turns one corner, for example from (20,8) to (22,10).
                path(
                    fill = null,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(10f, 8f)
                    horizontalLineTo(20f)
                    arcTo(2f, 2f, 0f, false, true, 22f, 10f)
                    verticalLineTo(20f)
                    arcTo(2f, 2f, 0f, false, true, 20f, 22f)
                    horizontalLineTo(10f)
                    arcTo(2f, 2f, 0f, false, true, 8f, 20f)
                    verticalLineTo(10f)
                    arcTo(2f, 2f, 0f, false, true, 10f, 8f)
                    close()
                }
                // The back sheet runs from (4,16) round to (2,14), up to (2,4), round to (4,2),
                // across to (14,2) and round to (16,4). It is left open, so no stroke is drawn
                // behind the front sheet.
                path(
                    fill = null,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(4f, 16f)
                    curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
                    verticalLineTo(4f)
                    curveToRelative(0f, -1.1f, 0.9f, -2f, 2f, -2f)
                    horizontalLineToRelative(10f)
                    curveToRelative(1.1f, 0f, 2f, 0.9f, 2f, 2f)
                }
            }.build()
            contentCopy = icon
            return icon
        }
}

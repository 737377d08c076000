/*
 * Renders server rows in Compose. The styles "primary" and "secondary" draw a row as a centred
 * rounded button. Any other style draws it as a list row with an icon, a title, an optional
 * subtitle and value, and a trailing chevron. ServerRowsCard builds one RowColors from the
 * dark-mode flag and stacks the rows in a rounded card. It separates them with inset hairline
 * dividers and passes each tap to runRowAction along with the shared actions object.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ── Rows ─────────────────────────────────────────────────────────────────────

@Composable
fun ServerRowView(
    row: ServerRow,
    colors: RowColors,
    titleSize: androidx.compose.ui.unit.TextUnit = 15.sp,
    onClick: () -> Unit,
) {
    // Any style string other than the two button styles falls through to the list layout.
    when (row.style) {
        "primary", "secondary" -> {
            val isPrimary = row.style == "primary"
            val bg = if (isPrimary) colors.primaryBackground else colors.secondaryBackground
            // Primary buttons put black text on the primary background. Secondary buttons use the
            // normal text colour.
            val fg = if (isPrimary) Color.Black else colors.text
            // Modifier order matters here. The first padding sits outside the clip, so it spaces
            // the button from its neighbours and cannot be tapped. The second padding is inset
            // inside the rounded, clickable surface.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(bg)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 11.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(row.title, color = fg, fontWeight = FontWeight.SemiBold,
                         fontSize = 16.sp, textAlign = TextAlign.Center)
                    // The subtitle is drawn only when present, in the title colour at 75% alpha.
                    if (row.subtitle != null) {
                        Text(row.subtitle, color = fg.copy(alpha = 0.75f),
                             fontSize = 12.sp, textAlign = TextAlign.Center)
                    }
                }
            }
        }
        else -> {
            val symbolTint = colors.secondary

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 13.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon names are normalised before lookup, so " Shield.Fill " becomes "shield". A
                // null or unmapped name gets the help icon.
                val iconKey = row.icon?.trim()?.lowercase()?.removeSuffix(".fill")
                Icon(
                    imageVector = ru.telviren.android.compose.mapIosIconToMaterial(iconKey),
                    contentDescription = null,
                    tint               = symbolTint,
                    modifier           = Modifier.size(22.dp),
                )
                Spacer(Modifier.width(14.dp))
                // The Row measures the icon, spacers, value and chevron first. This weighted
                // column gets the width that is left, so a long title wraps while the value stays
                // on one line.
                Column(modifier = Modifier.weight(1f)) {
                    Text(row.title, color = colors.text, fontSize = titleSize)
                    if (row.subtitle != null)
                        Text(row.subtitle, color = colors.secondary, fontSize = 12.sp)
                }
                // The value and its 8dp gap appear only when a value is set. The chevron is drawn
                // in every list row.
                if (row.value != null) {
                    Spacer(Modifier.width(8.dp))
                    Text(row.value, color = colors.secondary, fontSize = 14.sp,
                         maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                Spacer(Modifier.width(6.dp))
                Icon(ChevronRightIcons.chevronRight, null, tint = colors.chevron,
                     modifier = Modifier.size(18.dp))
            }
        }
    }
}

/** Группированный список строк. */
@Composable
fun ServerRowsCard(
    rows: List<ServerRow>,
    isDark: Boolean,
    actions: ServerRowActions,
) {
    // An empty list renders nothing, not even the card background.
    if (rows.isEmpty()) return
    val colors = RowColors(isDark)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(colors.background),
    ) {
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp)
                        .height(0.5.dp)
                        .background(colors.divider),
                )
            }
            // Card rows use a 16sp title instead of the 15sp default. Each tap handler captures
            // its own row together with the shared actions.
            ServerRowView(
                row       = row,
                colors    = colors,
                titleSize = 16.sp,
                onClick   = { runRowAction(row, actions) },
            )
        }
    }
}

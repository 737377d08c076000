/*
 * Lays out quick replies as tappable pills that wrap onto new lines when a line fills. Each pill
 * uses the same sky-blue tint, faint for the fill and stronger for the label. Tapping a pill
 * passes that reply back to the caller. An empty list renders an empty row.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.telviren.android.api.models.SupportQuickReply

/** The chips' tint, a light sky blue. */
private val SkyBlue = Color(0xFF5AC8FA)

/** Quick-reply chips: rounded pills with a subtle fill, each one clickable. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun QuickReplyChipsContent(
    replies: List<SupportQuickReply>,
    onReplyClick: (SupportQuickReply) -> Unit,
) {
    // FlowRow moves chips that do not fit onto the next line, and the 6 dp gap applies both
    // between chips and between lines.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement   = Arrangement.spacedBy(6.dp),
    ) {
        // Modifier order matters here: clipping before the background keeps the fill inside the
        // rounded shape, and clickable before padding makes the padded area part of the tap
        // target.
        replies.forEach { reply ->
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(SkyBlue.copy(alpha = 0.10f))
                    .clickable { onReplyClick(reply) }
                    .padding(horizontal = 14.dp, vertical = 9.dp),
                verticalAlignment     = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The label is the only content, and its 0.82 alpha keeps it readable over the
                // 0.10 fill.
                Text(
                    text       = reply.label,
                    color      = SkyBlue.copy(alpha = 0.82f),
                    fontSize   = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

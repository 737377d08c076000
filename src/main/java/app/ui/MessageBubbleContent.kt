/*
 * Lays out one chat bubble's content row. For own messages, a spinner marks a pending one and a
 * close icon marks a failed one. The text is scanned for **bold**, http(s) links and email
 * addresses, and overlapping matches are reduced to non-overlapping spans. The result is built
 * into an AnnotatedString cached per text. Taps look up the url or email annotation at the tapped
 * offset and open it with an ACTION_VIEW intent.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.api.models.Message

@Composable
fun MessageBubbleContent(isOwn: Boolean, message: Message, isHighlighted: Boolean) {
    Row(modifier = Modifier.padding(horizontal = 13.dp, vertical = 9.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Only own pending messages show the spinner. Its colour follows the highlight so it
        // contrasts with the bubble: dark when highlighted, light otherwise.
        if (isOwn && message.status == DeliveryStatus.PENDING) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), color = if (isHighlighted) Color.Black.copy(alpha = 0.7f) else Color.White.copy(alpha = 0.9f), strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(8.dp))
        }
        val context = LocalContext.current
        // The parsed string depends only on message.text, because colours that follow isOwn and
        // isHighlighted are applied through TextStyle instead.
        val annotatedText = remember(message.text) {
            val text = message.text; val urlPattern = Regex("(https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+)", RegexOption.IGNORE_CASE); val emailPattern = Regex("([a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,})"); val boldPattern = Regex("\\*\\*(.+?)\\*\\*", RegexOption.DOT_MATCHES_ALL)
            data class AnnotationEntry(val range: IntRange, val tag: String, val value: String)
            // Matches from the three patterns can overlap, for example an email inside a link or a
            // link inside bold text.
            val entries = mutableListOf<AnnotationEntry>(); boldPattern.findAll(text).forEach { entries.add(AnnotationEntry(it.range, "bold", it.groupValues[1])) }; urlPattern.findAll(text).forEach { entries.add(AnnotationEntry(it.range, "url", it.value)) }; emailPattern.findAll(text).forEach { entries.add(AnnotationEntry(it.range, "email", it.value)) }
            // Entries are ordered by start, and for equal starts the longer match comes first.
            val sortedEntries = entries.sortedWith(compareBy({ it.range.first }, { -it.range.last }))
            val filtered = mutableListOf<AnnotationEntry>(); var lastEnd = -1
            for (entry in sortedEntries) { if (entry.range.first > lastEnd) { filtered.add(entry); lastEnd = entry.range.last } }
            buildAnnotatedString {
                var lastIndex = 0
                for (entry in filtered) {
                    // Unmatched text between spans is copied unchanged.
                    if (lastIndex < entry.range.first) append(text.substring(lastIndex, entry.range.first))
                    // The bold branch appends only the captured inner text, so the asterisks
                    // disappear. The url and email branches attach an annotation holding the
                    // match, style it blue and underlined, and pop() to close the annotation.
                    when (entry.tag) {
                        "bold" -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(entry.value) }
                        "url" -> { pushStringAnnotation("url", entry.value); withStyle(SpanStyle(color = Color(0xFF007AFF), textDecoration = TextDecoration.Underline)) { append(text.substring(entry.range.first, entry.range.last + 1)) }; pop() }
                        "email" -> { pushStringAnnotation("email", entry.value); withStyle(SpanStyle(color = Color(0xFF007AFF), textDecoration = TextDecoration.Underline)) { append(text.substring(entry.range.first, entry.range.last + 1)) }; pop() }
                    }
                    // The index skips the whole match, including the asterisks of a bold span.
                    lastIndex = entry.range.last + 1
                }
                // Any text after the last span is appended here; with no spans at all, the whole
                // text is appended.
                if (lastIndex < text.length) append(text.substring(lastIndex))
            }
        }
        
        // Text is white for own unhighlighted or foreign highlighted bubbles and black otherwise,
        // so highlighting inverts the colour.
        ClickableText(
            text = annotatedText,
            style = TextStyle(
                color = if ((isOwn && !isHighlighted) || (!isOwn && isHighlighted)) Color.White else Color.Black,
                fontSize = 15.sp
            ),
            onClick = { offset ->
                annotatedText.getStringAnnotations("url", offset, offset).firstOrNull()?.let {
                    // Any exception from startActivity, such as no app handling the link, is
                    // swallowed, so the tap does nothing.
                    try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.item))) } catch (e: Exception) {}
                }
                annotatedText.getStringAnnotations("email", offset, offset).firstOrNull()?.let {
                    // The address is prefixed with mailto:. Since kept spans never overlap, at
                    // most one of the two lookups matches a given offset.
                    try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:${it.item}"))) } catch (e: Exception) {}
                }
            }
        )
        
        // Failed own messages end with a small white close icon that has no content description.
        if (isOwn && message.status == DeliveryStatus.FAILED) { Spacer(modifier = Modifier.width(4.dp)); Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(12.dp), tint = Color.White) }
    }
}

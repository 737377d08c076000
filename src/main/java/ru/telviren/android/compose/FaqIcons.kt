/*
 * Turns server data into Compose visuals. Icon names written as iOS symbol names become Material
 * vectors through prefix and substring tests. FAQ answers with **bold** markers become styled
 * text. DedIcons gives the update alert its arrow, and nothing here keeps state.
 */
package ru.telviren.android.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

/** The icons of the version-update alert. */
object DedIcons {
    val Arrow: ImageVector get() = Icons.AutoMirrored.Filled.ArrowForward
}

/** A home row's icon: the server names it as an iOS symbol; the nearest Material icon stands for it. */
fun mapIosIconToMaterial(name: String?): ImageVector {
    // A null name becomes the empty string, which matches no branch and falls through to the help
    // icon.
    val n = name.orEmpty().lowercase()
    // Branches are tried from top to bottom and the first hit wins. For example, "lock.shield" and
    // "checkmark.shield" both give Lock, "creditcard.fill" gives CreditCard, and any name starting
    // with "arrow" gives Sync.
    return when {
        n.startsWith("creditcard") || n.contains("rublesign") -> Icons.Outlined.CreditCard
        n.startsWith("wifi") || n.contains("antenna") -> Icons.Outlined.Wifi
        n.startsWith("lock") || n.contains("shield") -> Icons.Outlined.Lock
        n.startsWith("gear") -> Icons.Outlined.Settings
        n.startsWith("bolt") -> Icons.Outlined.Bolt
        n.startsWith("globe") -> Icons.Outlined.Language
        n.startsWith("person") -> Icons.Outlined.Person
        n.startsWith("envelope") -> Icons.Outlined.Email
        n.startsWith("arrow") -> Icons.Outlined.Sync
        else -> Icons.AutoMirrored.Outlined.HelpOutline
    }
}

/** Text with **bold** runs, as the FAQ answers mark them. */
@Composable
fun MarkdownText(text: String, color: Color, fontSize: TextUnit, lineHeight: TextUnit, modifier: Modifier = Modifier) {
    val annotated = buildAnnotatedString {
        // Splitting on "**" makes every odd piece bold, and the markers never appear. For example,
        // "a **b** c" gives "a ", "b" and " c", with "b" bold. An unpaired marker, as in "a **b",
        // leaves the rest of the text bold.
        text.split("**").forEachIndexed { i, part ->
            if (i % 2 == 1) withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(part) } else append(part)
        }
    }
    Text(annotated, color = color, fontSize = fontSize, lineHeight = lineHeight, modifier = modifier)
}

/*
 * Renders an alert body as one vertical column: a 32 dp icon centred on its own, a start-aligned
 * title and message, a full-width filled primary button, and a secondary button that appears only
 * when both its label and handler are given. All text, colours and click handlers come in through
 * the constructor and are only read while composing. Calling the instance as a function from a
 * composable emits this layout.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Alert content: icon, title, message, a primary button and an optional secondary button.
 */
internal class DedAlertContent(
    private val icon: Painter,
    private val iconTint: Color,
    private val title: String,
    private val titleColor: Color,
    private val message: String,
    private val msgColor: Color,
    private val primaryBg: Color,
    private val onPrimary: () -> Unit,
    private val secondaryText: String?,
    private val onSecondary: (() -> Unit)?,
    private val primaryText: String,
    private val primaryTextColor: Color,
    private val secondaryTextColor: Color,
) {
    /**
     * As a composable operator, the instance is called like a function, and only from inside a
     * composable.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(22.dp),
        ) {
            // A null content description makes screen readers skip the icon. Only the icon is
            // centred, through its own align modifier, because the column keeps its default start
            // alignment.
            Icon(
                painter = icon,
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(32.dp).align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(14.dp))
            // The negative letter spacing tightens the bold 17 sp title slightly.
            Text(
                title,
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(message, color = msgColor, fontSize = 13.sp, lineHeight = 18.sp)

            Spacer(Modifier.height(18.dp))
            // Clip comes before background and clickable so that both the fill and the ripple
            // follow the 10 dp rounded corners. Padding comes last, so the 12 dp above and below
            // the label lies inside the touch area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(primaryBg)
                    .clickable(onClick = onPrimary)
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(primaryText, color = primaryTextColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

            // Both values must be non-null, which also smart-casts them for the block. A label
            // with a null handler drops the whole button.
            if (secondaryText != null && onSecondary != null) {
                Spacer(Modifier.height(8.dp))
                // With no background, this button shows as plain text inside a rounded ripple
                // area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = onSecondary)
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(secondaryText, color = secondaryTextColor, fontSize = 14.sp)
                }
            }
        }
    }
}

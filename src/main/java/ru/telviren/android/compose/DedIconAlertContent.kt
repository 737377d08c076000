/*
 * Renders a centred alert body: a 44 dp icon, centre-aligned title and message, a full-width
 * filled primary button, and a secondary button shown only when its label is non-null. Each click
 * goes through DedIconAlertPrimaryAction or DedIconAlertSecondaryAction, which forward the call to
 * the constructor's handlers. Because onSecondary is never null here, only secondaryText decides
 * whether the secondary button exists.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Centered alert content: icon, title, message, a primary button and an optional secondary button.
 */
internal class DedIconAlertContent(
    private val icon: Painter,
    private val resolvedIconTint: Color,
    private val title: String,
    private val titleColor: Color,
    private val message: String,
    private val descColor: Color,
    private val primaryBg: Color,
    private val onPrimary: () -> Unit,
    private val secondaryText: String?,
    private val onSecondary: () -> Unit,
    private val primaryText: String,
    private val primaryTextColor: Color,
    private val secondaryTextColor: Color,
) {
    /**
     * Emits the layout when the instance is called as a function from a composable.
     */
    @Composable
    operator fun invoke() {
        // The column centres every child horizontally, so the icon and buttons need no align
        // modifier of their own.
        Column(
            modifier = Modifier.padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = icon,
                contentDescription = null,
                tint = resolvedIconTint,
                modifier = Modifier.size(44.dp),
            )
            Spacer(Modifier.height(14.dp))
            Text(
                title,
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(6.dp))
            // TextAlign.Center is still needed because a wrapped multi-line message fills its own
            // width. Column alignment only places that box and does not centre the lines inside
            // it.
            Text(
                message,
                color = descColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )

            Spacer(Modifier.height(18.dp))
            // Clip comes before background and clickable so the fill and ripple keep the 10 dp
            // corners. The trailing 12 dp padding sits inside the touch area, and the wrapper
            // class calls onPrimary on each click.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(primaryBg)
                    .clickable(onClick = DedIconAlertPrimaryAction(onPrimary))
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(primaryText, color = primaryTextColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

            // Only the label is checked, so passing null text is the one way to hide this button.
            if (secondaryText != null) {
                Spacer(Modifier.height(8.dp))
                // This button has no background, so it appears as bold-less text within a rounded
                // ripple area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = DedIconAlertSecondaryAction(onSecondary))
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(secondaryText, color = secondaryTextColor, fontSize = 14.sp)
                }
            }
        }
    }
}

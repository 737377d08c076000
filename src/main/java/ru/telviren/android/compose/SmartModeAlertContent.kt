/*
 * Shows the body of a Russian-language confirmation dialog. It asks whether to turn off a smart
 * mode, under which Russian banking, government and marketplace sites open directly without VPN.
 * All colors and the three click handlers come in through the constructor, so the class keeps no
 * state of its own. Each tappable element calls only its own callback. Nothing here dismisses the
 * dialog or saves the choice.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The buttons take their colors in pairs: keepBg with keepText for the keep button, and disableBg
 * with disableText for the turn-off button.
 */
class SmartModeAlertContent(
    private val titleColor: Color,
    private val descColor: Color,
    private val onDontAsk: () -> Unit,
    private val dontAskColor: Color,
    private val keepBg: Color,
    private val onKeep: () -> Unit,
    private val disableBg: Color,
    private val onDisable: () -> Unit,
    private val keepText: Color,
    private val disableText: Color
) {
    /**
     * Declaring invoke as an operator lets a composable caller draw the dialog body by writing
     * content().
     */
    @Composable
    operator fun invoke() {
        // The top padding is 28dp and the bottom padding only 18dp, because the small text link at
        // the end brings 8dp of vertical padding of its own.
        Column(
            modifier = Modifier.padding(start = 22.dp, top = 28.dp, end = 22.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Выключить Умный режим?",
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The \n\n in the string leaves an empty line between the two paragraphs, and the 20sp
            // line height spaces the 14sp text.
            Text(
                "С Умным режимом российские сайты — банки, Госуслуги, маркетплейсы — работают напрямую, без VPN.\n\nБез него эти сайты могут блокировать доступ или не открываться.",
                color = descColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            Spacer(modifier = Modifier.height(22.dp))
            // Both boxes use weight(1f), so they share the row's width after the 8dp gap equally;
            // a 300dp row gives each button 146dp.
            Row(
                modifier = Modifier.fillMaxWidth(1.0f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Clip comes before background and clickable so both the fill and the ripple
                // follow the 12dp rounded corners. The padding comes after clickable, so the 14dp
                // is part of the touch area.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(keepBg)
                        .clickable { onKeep() }
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "Оставить",
                        color = keepText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(disableBg)
                        .clickable { onDisable() }
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "Выключить",
                        color = disableText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The 100dp corner radius makes the ripple pill-shaped. The padding after clickable
            // makes the 16dp by 8dp margin tappable as well.
            Text(
                "Не напоминать",
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .clickable { onDontAsk() }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = dontAskColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

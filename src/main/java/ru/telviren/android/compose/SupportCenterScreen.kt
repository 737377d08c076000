/*
 * Draws a theme-aware support screen: a header card with a circular logo, a title, a subtitle and
 * a start-chat button, then a heading and one tappable row per FAQ when the list is not empty. It
 * holds no state of its own. Every color is picked from isDarkTheme on each recomposition, and
 * user actions go straight out through onStartChat and onFaqClick. Each row's icon and tint come
 * from SymbolMapper, using that item's icon and iconColor fields.
 */
package ru.telviren.android.compose

import app.ui.SymbolMapper

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R
import ru.telviren.android.api.models.FAQItem

@Composable
fun SupportCenterScreen(
    faqs: List<FAQItem>,
    onStartChat: () -> Unit,
    onFaqClick: (FAQItem) -> Unit,
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier
) {
    // Each palette value is one of two fixed colors chosen by isDarkTheme, so changing the flag
    // repaints the whole screen on the next recomposition.
    val backgroundColor = Color(if (isDarkTheme) 0xFF000000 else 0xFFF2F2F7)
    val cardColor = if (isDarkTheme) Color(0xFF2C2C2E) else Color.White
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1C1C1E)
    val secondaryTextColor = Color(if (isDarkTheme) 0xFF8E8E93 else 0xFF6E6E73)
    val chevronColor = Color(if (isDarkTheme) 0xFF636366 else 0xFFC7C7CC)
    // buttonColor and buttonContentColor switch together and are shared by the chat button's
    // background, icon and label.
    val buttonColor = if (isDarkTheme) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
    val buttonContentColor = if (isDarkTheme) Color.Black else Color.White

    // The caller's modifier is applied first, then full width, the background and 16dp side
    // padding; the column adds no scrolling of its own.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        // Header card with logo and chat button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(cardColor, RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The box is 130dp around a 120dp logo, leaving a 5dp ring on each side where the
            // circular shadow shows; its tint is the same value as the dark-theme button color.
            Box(
                modifier = Modifier
                    .size(130.dp)
                    .shadow(
                        elevation = 24.dp,
                        shape = CircleShape,
                        ambientColor = Color(0xFFF9D32D),
                        spotColor = Color(0xFFF9D32D)
                    )
                    .background(Color.Transparent, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Crop fills the 120dp square and clip trims it to a circle, so a non-square
                // drawable is cut rather than letterboxed.
                Image(
                    painter = painterResource(R.drawable.logo_support_center),
                    contentDescription = "Support",
                    modifier = Modifier
                        .size(120.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The title and subtitle are fixed literals rather than string resources, so they do
            // not change with the device locale.
            Text(
                text = "\u0426\u0435\u043d\u0442\u0440 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438",
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = "\u0411\u044b\u0441\u0442\u0440\u044b\u0435 \u043e\u0442\u0432\u0435\u0442\u044b \u043d\u0430 \u043b\u044e\u0431\u044b\u0435 \u0432\u043e\u043f\u0440\u043e\u0441\u044b \u043e\u0442 \u043d\u0430\u0448\u0435\u0439 \u0441\u043b\u0443\u0436\u0431\u044b \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438",
                modifier = Modifier.fillMaxWidth(),
                color = secondaryTextColor,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )

            Spacer(modifier = Modifier.height(20.dp))

            // clip comes before background and clickable so both the fill and the press ripple
            // stay inside the rounded shape, and padding comes after clickable so the padded area
            // is tappable too; with no fillMaxWidth, the button is only as wide as its content.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(buttonColor)
                    .clickable { onStartChat() }
                    .padding(horizontal = 36.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_chat_bubble),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = buttonContentColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "\u041d\u0430\u0447\u0430\u0442\u044c \u0447\u0430\u0442",
                    color = buttonContentColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // For an empty list, the heading and rows are skipped entirely, leaving just the header
        // card and the bottom spacer.
        if (faqs.isNotEmpty()) {
            Spacer(modifier = Modifier.height(28.dp))

            Text(
                text = "\u0427\u0430\u0441\u0442\u044b\u0435 \u0432\u043e\u043f\u0440\u043e\u0441\u044b",
                color = textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The rows are built in a plain loop, not lazily, so every item is composed at once;
            // each click lambda captures its own faq, so onFaqClick receives the tapped item.
            for (faq in faqs) {
                // The bottom padding comes before clip and clickable, so the 10dp gap lies outside
                // both the card and its tap area, while the 18dp padding at the end sits inside.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(cardColor)
                        .clickable { onFaqClick(faq) }
                        .padding(horizontal = 18.dp, vertical = 18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tint is made by converting the result of SymbolMapper.colorFromName with
                    // toULong() and wrapping that in Color.
                    Icon(
                        imageVector = SymbolMapper.iconForSymbol(faq.icon),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = Color(SymbolMapper.colorFromName(faq.iconColor).toULong())
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // A null question shows as empty text; weight(1f) gives the text the width
                    // left between the fixed-size icons, so a long question is cut to one line
                    // with an ellipsis instead of pushing the chevron out.
                    Text(
                        text = faq.question ?: "",
                        modifier = Modifier.weight(1f),
                        color = textColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = chevronColor
                    )
                }
            }
        }

        // This fixed 100dp space is added at the end whether or not any FAQs are shown.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

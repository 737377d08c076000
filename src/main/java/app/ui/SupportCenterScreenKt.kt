/*
 * Renders a scrollable support screen: a header card with a logo, short text and a chat button,
 * then an optional list of FAQ rows, all beneath a large collapsing title. One ScrollState drives
 * everything. The Column scrolls with it, and snapEffect receives it. The gradient backdrop and
 * titleBar read it through the shared scrollValue lambda. Taps are only forwarded through
 * onChatClick and onFaqClick, and the only thing the screen remembers is that lambda. Every color
 * comes from isDark.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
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
import androidx.compose.ui.graphics.graphicsLayer
import ru.telviren.android.R
import ru.telviren.android.api.models.FAQItem

@Composable
fun supportCenterScreen(
    faqs: List<FAQItem>,
    onChatClick: () -> Unit,
    onFaqClick: (FAQItem) -> Unit,
    isDark: Boolean,
    modifier: Modifier,
    state: ScrollState
) {
    androidx.compose.runtime.LaunchedEffect(Unit) {}

    // Each color is picked from isDark. The chip pair inverts between themes: dark mode gets a
    // yellow chip with black text, and light mode gets a near-black chip with white text.
    val backgroundColor = if (isDark) Color(0xFF000000) else Color(0xFFF2F2F7)
    val cardColor = if (isDark) Color(0xFF2C2C2E) else Color.White
    val primaryText = if (isDark) Color.White else Color(0xFF1C1C1E)
    val secondaryText = if (isDark) Color(0xFF8E8E93) else Color(0xFF6E6E73)
    val tertiaryText = if (isDark) Color(0xFF636366) else Color(0xFFC7C7CC)
    val chipBackground = if (isDark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
    val chipText = if (isDark) Color.Black else Color.White

    // This single height feeds the three titlebar helpers, the gradient box and titleBar, so
    // changing it moves all of them together.
    val titleHeight = 44.dp
    val titleTravelPx = app.ui.titlebar.largeTitleTravelPx(titleHeight)
    val titleContentInset = app.ui.titlebar.largeTitleContentInset(titleHeight)
    // The lambda is remembered per ScrollState and reads state.value only when called. Reads
    // inside graphicsLayer therefore happen at layer time, so scrolling changes the backdrop alpha
    // without recomposing this function.
    val scrollValue = remember(state) { { state.value.toFloat() } }
    app.ui.titlebar.snapEffect(state, titleHeight, scrollValue)

    Box(
        modifier = modifier.fillMaxSize().background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The horizontal padding comes after verticalScroll, so it insets the scrolled content
        // rather than the scroll viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Reserves the status bar height plus titleContentInset, so the first card starts
            // below the large title area instead of under it.
            Spacer(Modifier.statusBarsPadding().height(titleContentInset))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cardColor, RoundedCornerShape(16.dp))
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The 130dp box around the 120dp circular image leaves a 5dp margin on each side.
                // Its transparent background only gives it a shape and paints nothing.
                Box(
                    modifier = Modifier.size(130.dp).background(Color.Transparent, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.logo_support_center),
                        contentDescription = "Support",
                        modifier = Modifier.size(120.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))
                Text("Центр поддержки", color = primaryText, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                androidx.compose.foundation.layout.Spacer(Modifier.height(6.dp))
                Text(
                    "Быстрые ответы на любые вопросы от нашей службы поддержки",
                    modifier = Modifier.fillMaxWidth(),
                    color = secondaryText,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp
                )
                androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
                // Modifier order matters here. The outer 6dp padding sits outside the clip, and
                // the clip comes before the background and clickable, so the ripple stays inside
                // the rounded shape. The last padding sets the chip's size and touch area.
                Row(
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(chipBackground)
                        .clickable { onChatClick() }
                        .padding(horizontal = 36.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val chatIcon = ImageVector.vectorResource(R.drawable.ic_chat_bubble)
                    Icon(chatIcon, contentDescription = null, modifier = Modifier.size(18.dp), tint = chipText)
                    Spacer(Modifier.width(8.dp))
                    Text("Начать чат", color = chipText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            // The section heading and the rows appear only for a non-empty list. An empty list
            // leaves just the header card and the bottom spacer.
            if (faqs.isNotEmpty()) {
                Spacer(Modifier.height(28.dp))
                Text("Частые вопросы", color = primaryText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
                // Each row's icon and tint are looked up through SymbolMapper from the item's own
                // icon and iconColor fields. The whole item is passed back on tap.
                faqs.forEach { faq ->
                    val iconVec = app.ui.SymbolMapper.iconForSymbol(faq.icon)
                    val iconTint = app.ui.SymbolMapper.colorFromName(faq.iconColor)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(cardColor)
                            .clickable { onFaqClick(faq) }
                            .padding(horizontal = 18.dp, vertical = 18.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(iconVec, contentDescription = null, modifier = Modifier.size(22.dp), tint = iconTint)
                        androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
                        // A null question shows as empty text. weight(1f) gives the text all the
                        // width left over after the icons, so the arrow stays at the right edge,
                        // and long questions are cut to one line with an ellipsis.
                        Text(
                            faq.question ?: "",
                            modifier = Modifier.weight(1f),
                            color = primaryText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Icon(Icons.Default.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = tertiaryText)
                    }
                }
            }
            // Bottom padding is 100dp plus the navigation bar inset. For example, a 48dp bar gives
            // 148dp, so the last row can scroll clear of the bottom edge.
            androidx.compose.foundation.layout.Spacer(Modifier.height(100.dp + androidx.compose.foundation.layout.WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()))
        }
        // Gradient backdrop behind the title bar, faded in as the content scrolls
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Opacity follows scroll distance divided by titleTravelPx, clamped to 0..1.
                    // With a travel of 200px, a scroll of 50px gives 0.25. The backdrop is
                    // invisible at the top and fully opaque once the scroll passes the travel
                    // distance. This box is declared after the Column, so it draws on top of the
                    // content.
                    alpha = (scrollValue() / titleTravelPx).coerceIn(0f, 1f)
                }
                .background(
                    Brush.verticalGradient(
                        listOf(
                            backgroundColor.copy(alpha = 0.9f),
                            backgroundColor.copy(alpha = 0.8f),
                            backgroundColor.copy(alpha = 0.5f),
                            Color.Transparent
                        )
                    )
                )
                .statusBarsPadding()
                .height(titleHeight)
        )
        // titleBar is declared last, so it draws above both the content and the gradient. It gets
        // the same scroll provider and height that drive the backdrop, which keeps the title and
        // its fade in step.
        app.ui.titlebar.titleBar(
            title = "Поддержка",
            headerHeight = titleHeight,
            scrollOffsetProvider = scrollValue,
            textColor = primaryText
        )
    }
}

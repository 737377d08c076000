/*
 * Renders one FAQ entry as a sheet capped at 85% of the available height. The sheet is a
 * scrollable, centred column with an icon, the question as a bold title, a divider and the answer
 * body, and a close button is overlaid at the top-right. The caller owns dismissal: both the
 * system back gesture and the close button only call onClose. A null question or answer is shown
 * as empty text rather than hiding its slot.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.api.models.FAQItem

@Composable
internal fun FaqDetailSheet(
    item: FAQItem, icon: ImageVector,
    showCloseButton: Boolean, titleColor: Color, bodyColor: Color, dividerColor: Color, iconTint: Color, onClose: () -> Unit,
) {
    // With enabled fixed to true, back is intercepted for as long as this sheet is composed, so it
    // never falls through to the host screen.
    BackHandler(enabled = true) { onClose() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.85f)
            .navigationBarsPadding(),
    ) {
        // The column fills the Box and scrolls on its own, so a long answer stays inside the 85%
        // height. The close button is declared after it in the Box, so it is drawn above the
        // scrolled content.
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 24.dp, bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Together with the column's 24dp top padding, this gives 48dp of space above the
            // icon.
            Spacer(Modifier.height(24.dp))
            Icon(
                imageVector = icon, contentDescription = null, tint = iconTint,
                modifier = Modifier.size(56.dp),
            )
            Spacer(Modifier.height(64.dp))
            Text(
                text = item.question ?: "",
                color = titleColor, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center, lineHeight = 28.sp,
                modifier = Modifier.padding(horizontal = 32.dp),
            )
            Spacer(Modifier.height(20.dp))
            Divider(
                color = dividerColor,
                thickness = 1.dp,
                modifier = Modifier
                    .padding(horizontal = 40.dp),
            )
            Spacer(Modifier.height(20.dp))
            BodyText(
                text = item.answer ?: "", modifier = Modifier.padding(horizontal = 32.dp),
                color = bodyColor, fontSize = 16.sp,
                lineHeight = 24.sp, Color.Transparent,
            )
        }
        // When showCloseButton is false, the button is hidden, and only the back handler above
        // still calls onClose.
        GlassCloseButton(
            onClick = { onClose() }, visible = showCloseButton,
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 14.dp, end = 16.dp),
            0f,
        )
    }
}

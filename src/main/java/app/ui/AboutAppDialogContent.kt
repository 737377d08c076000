/*
 * Draws the body of an about dialog as one centered column: a title, a logo, the app name, a
 * version line, a divider, explanatory text and a full-width close button. The showLicense flag
 * chooses between two layouts. When it is false, a tagline and a paragraph on priorities are
 * shown. When it is true, those are dropped and a second divider with three lines of organization
 * details follows the legal sentence. The caller supplies every color, and tapping the bottom
 * button calls onClose.
 */
package app.ui

import androidx.compose.foundation.Image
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

@Composable
internal fun AboutAppDialogContent(
    titleColor: Color,
    textColor: Color,
    showLicense: Boolean,
    dividerColor: Color,
    surfaceColor: Color,
    onClose: () -> Unit,
    closeTextColor: Color
) {
    // The version is a fixed literal built on each composition, so a new release needs this text
    // edited by hand.
    val version: String = "Версия 3.6.9"

    // CenterHorizontally only centers each child as a block, so the multi-line texts below also
    // set TextAlign.Center to center their wrapped lines.
    Column(
        modifier = Modifier.padding(22.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "О приложении",
            color = titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.3).sp
        )
        Spacer(Modifier.height(16.dp))
        // A null contentDescription makes accessibility services skip the logo, and Fit keeps its
        // aspect ratio inside the 100 by 100 dp box.
        Image(
            painterResource(R.drawable.logo1),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "Дед Proxy",
            color = titleColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        Text(
            version,
            color = textColor,
            fontSize = 13.sp
        )
        // The tagline appears only in the layout without the license block.
        if (!showLicense) {
            Spacer(Modifier.height(14.dp))
            Text(
                "Просто. Быстро. Удобно.",
                color = textColor,
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic
            )
        }
        Spacer(Modifier.height(16.dp))
        // A full-width box 1 dp high serves as the divider; copy(alpha = 0.3f) replaces any alpha
        // the caller gave dividerColor.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor.copy(alpha = 0.3f))
        )
        Spacer(Modifier.height(16.dp))
        // The 10 dp spacer sits inside this branch, so with the license shown the legal sentence
        // follows the 16 dp gap after the divider directly.
        if (!showLicense) {
            Text(
                "Максимальная простота использования и высокая скорость подключения — наши главные приоритеты.",
                color = titleColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
            Spacer(Modifier.height(10.dp))
        }
        Text(
            "Сервис предоставляется в соответствии с применимым законодательством.",
            color = titleColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
        // Company details replace the tagline when the license block is shown
        if (showLicense) {
            Spacer(Modifier.height(18.dp))
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(dividerColor.copy(alpha = 0.3f))
            )
            Spacer(Modifier.height(14.dp))
            Text(
                "Sample Studio LLC",
                color = titleColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "1 Sample Street, Sample City",
                color = textColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "License Number 00000",
                color = textColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
        Spacer(Modifier.height(20.dp))
        // Modifier order matters here: clip comes before background and clickable, so both the
        // fill and the press ripple get rounded corners. Clickable comes before padding, so the 12
        // dp vertical padding is part of the touch target.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(surfaceColor)
                .clickable { onClose() }
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "Закрыть",
                color = closeTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

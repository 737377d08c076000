/*
 * Renders the body of an about-app dialog as a horizontally centered column: a title, a logo, the
 * app name, the caller's version string, a divider, descriptive text and a full-width close
 * button. The showCompany flag switches between two variants. When it is false, a tagline and a
 * priorities paragraph are shown. When it is true, those are hidden and a second divider with
 * three company-detail lines is appended. All colors come from the caller, and the close button
 * runs onDismiss through a remembered wrapper.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import ru.telviren.android.R

/**
 * Colors are applied exactly as passed and nothing here reads a theme, so callers must supply
 * readable pairs, such as btnText against btnBg.
 */
@Composable
fun AboutAppDialogContent
    (
    titleColor: Color,
    version: String,
    msgColor: Color,
    showCompany: Boolean,
    dividerColor: Color,
    btnBg: Color,
    onDismiss: () -> Unit,
    btnText: Color,
) {
    // CenterHorizontally only positions each child; texts that may wrap also set TextAlign.Center
    // so that their individual lines are centered too.
    Column(modifier = Modifier.padding(22.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text("О приложении", color = titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.3).sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        // A null contentDescription marks the logo as decorative, and Fit scales it inside the 100
        // dp square while keeping its aspect ratio.
        Image(painter = painterResource(R.drawable.logo1),
            modifier  = Modifier.size(100.dp),
            contentDescription = null,
            contentScale = ContentScale.Fit)
        Spacer(Modifier.height(12.dp))
        Text("Дед Proxy",
            color = titleColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(version,
            color = msgColor,
            fontSize = 13.sp
            )
        // The tagline belongs only to the variant without company details.
        if (!showCompany) {
        Spacer(Modifier.height(14.dp))
        Text("Просто. Быстро. Удобно.",
            color = msgColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic
        )
        }
        // copy replaces the alpha with 0.3 whatever the original alpha was, so a fully opaque
        // divider color is drawn at 30 percent.
        Spacer(Modifier.height(16.dp))
        // thin divider line
        Box(modifier = Modifier.fillMaxWidth().height(1.dp)
            .background(dividerColor.copy(alpha = 0.3f)))
        Spacer(Modifier.height(16.dp))
        // The 10 dp spacer sits inside this branch, so with showCompany true the compliance
        // sentence follows the 16 dp spacer directly.
        if (!showCompany) {
            Text("Максимальная простота использования и высокая скорость подключения — " +
                    "наши главные приоритеты.",
                color = titleColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp)
        Spacer(Modifier.height(10.dp))
        }
        // This sentence appears in both variants.
        Text("Мы работаем в полном соответствии с законодательством всех стран.",
            color = titleColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
        // The company block repeats the divider styling, with 18 dp above it and 14 dp below it.
        if (showCompany) {
            Spacer(Modifier.height(18.dp))
            Box(modifier = Modifier.fillMaxWidth().height(1.dp)
                .background(dividerColor.copy(alpha = 0.3f)))
            Spacer(Modifier.height(14.dp))
            Text(
                "Example Holdings - LLC",
                color = titleColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "1 Sample Street, Example City",
                color = msgColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "License Number 00000",
                color = msgColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

        }
        Spacer(Modifier.height(20.dp))
        // Clipping before background keeps both the fill and the ripple within the 10 dp corners,
        // and padding after clickable makes the whole padded area tappable. The remember keyed on
        // onDismiss reuses one wrapper while the callback stays the same and creates a new one
        // when it changes.
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(btnBg)
            .clickable(onClick = remember(onDismiss) { AboutAppDialogOnDismissAction(onDismiss) })
            .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center) {
            Text("Закрыть", color = btnText, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
    }

}

/*
 * Builds the scrollable body of the "Умный режим" sheet. A fixed header holds a centred title and
 * a close button, followed by a divider. Below that, a scrolling column stacks the
 * AdvancedModeSections blocks in a fixed order and ends with a call-to-action. isDark sets the
 * colours of each part, tintColor reaches only the intro and the call-to-action, and onToggle and
 * onAction are the only callbacks the sheet raises.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As an extension on BoxWithConstraintsScope, it can read maxWidth, so it must be called inside a
 * BoxWithConstraints.
 */
@Composable
fun BoxWithConstraintsScope.AdvancedModeSheetContent(isDark: Boolean, onToggle: () -> Unit, tintColor: Long, onAction: () -> Unit) {
    // The width is capped at the smaller of the available width and 500dp: on an 800dp-wide screen
    // the sheet is 500dp, and on a 360dp screen it is 360dp.
    Column(
        modifier = Modifier.widthIn(max = minOf(maxWidth, 500.dp)).wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both children set their own align, which overrides TopStart, so the title stays centred
        // across the full width whatever the button's size.
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp), contentAlignment = Alignment.TopStart) {
            Text("Умный режим", modifier = Modifier.align(Alignment.Center), color = if (isDark) Color.White else Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The close button calls onToggle, so closing reuses the same callback that toggles
            // the sheet.
            GlassCloseButton(onClick = onToggle, isDark = isDark, modifier = Modifier.align(Alignment.CenterEnd))
        }
        Divider(color = Color.Gray.copy(alpha = 0.2f))
        // weight(1f) gives this column the height left after the header and divider. Because
        // verticalScroll comes before padding, the padding scrolls with the content, and the
        // bottom 40dp keeps the last section clear of the edge.
        Column(modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 40.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A 24dp spacer follows every section except the call-to-action, whose bottom gap
            // comes from the padding.
            Spacer(Modifier.height(16.dp)); AdvancedModeSections.introSection(isDark, tintColor); Spacer(Modifier.height(24.dp))
            AdvancedModeSections.howItWorksSection(isDark); Spacer(Modifier.height(24.dp))
            AdvancedModeSections.servicesGridSection(isDark); Spacer(Modifier.height(24.dp))
            AdvancedModeSections.comparisonTableSection(isDark); Spacer(Modifier.height(24.dp))
            AdvancedModeSections.realBenefitsSection(isDark); Spacer(Modifier.height(24.dp))
             AdvancedModeSections.tipsSection(isDark); Spacer(Modifier.height(24.dp))
            AdvancedModeSections.faqSection(isDark); Spacer(Modifier.height(24.dp))
            // The call-to-action is the only section that gets onAction.
            AdvancedModeSections.ctaSection(tintColor, onAction, isDark)
        }
    }
}

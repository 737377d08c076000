/*
 * Renders the sent-code part of the e-mail linking flow: a configurable label, then a rounded row
 * showing the address from getSentEmail with a pencil icon. The view model's submitting and
 * loading flags decide whether the row is dimmed and whether it reacts to taps. A tap hands the
 * haptic helper and the view model to EmailLinkAction.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.email.EmailLinkViewModel

class EmailCodeSentStep(
    private val colors: AppColors,
    private val viewModel: EmailLinkViewModel,
    private val onChange: HapticHelper
) {

    @Composable
    fun invoke() {
        // The label text comes from ConfigStore under "sent_to", with a fallback. It is trimmed so
        // the fallback's trailing space is dropped from the centered text.
        val sentToText = ConfigStore.getConfigValue("sent_to", "Отправили на ").trim()

        Text(
            text = sentToText,
            color = this.colors.accent,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(8.dp))

        var baseModifier: Modifier = Modifier
        // While submitting, the row is drawn at 55% opacity. Alpha and roundedClip come before
        // background, so the background is both faded and clipped to the rounded shape.
        val alpha = if (this.viewModel.isSubmitting()) 0.55f else 1.0f
        baseModifier = baseModifier.alpha(alpha).roundedClip(12f)

        // Tapping the e-mail row lets the user change the address, unless a request is running.
        val clickableModifier = baseModifier
            .background(EmailSaveSheetParts.surfaceColor(this.colors))
            .clickable(
                enabled = !this.viewModel.isSubmitting() && !this.viewModel.isLoading(),
                onClick = EmailLinkAction(onChange, this.viewModel, 0)
            )

        // Padding comes after background and clickable, so the padded edge is still shaded and
        // still reacts to taps.
        val paddedModifier = clickableModifier.padding(
            start = 12.dp,
            top = 8.dp,
            end = 10.dp,
            bottom = 8.dp
        )

        Row(
            modifier = paddedModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val sentEmail = this@EmailCodeSentStep.viewModel.getSentEmail()
            val textStyle = TextStyle(
                color = this@EmailCodeSentStep.colors.onSurface,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )

            // A weight with fill = false lets a long address shrink to leave room for the spacer
            // and icon, without stretching a short one.
            EmailSaveSheetParts.styledText(
                sentEmail,
                textStyle,
                Modifier.weight(1.0f, fill = false)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The icon's description comes from the "change" config key, so accessibility services
            // can announce what tapping the row does.
            Icon(
                imageVector = PencilIcon.pencilIcon,
                contentDescription = ConfigStore.getConfigValue("change", "Изменить"),
                modifier = Modifier.size(13.dp),
                tint = this@EmailCodeSentStep.colors.accent
            )
        }
    }
}

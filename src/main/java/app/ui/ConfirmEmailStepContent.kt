/*
 * Draws the confirmation step of the email flow: a tappable row showing the sent address with a
 * pencil icon, then a centred explanatory text. Tapping the row runs the haptic callback and then
 * asks the view model to navigate back. When isDismissed is true, the row is dimmed to 55% opacity
 * and ignores taps. Both strings come from ConfigStore, with built-in defaults.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.email.EmailLinkViewModel

@androidx.compose.runtime.Composable
fun ConfirmEmailStepContent(
    isDismissed: Boolean,
    palette: AppColors,
    onSureEdit: HapticOnClick,
    viewModel: EmailLinkViewModel,
) {
    val pencilIcon = PencilIcon.pencilIcon
    // Padding is applied after clickable, so the whole padded row responds to taps and not just
    // the text and icon.
    androidx.compose.foundation.layout.Row(
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        modifier = androidx.compose.ui.Modifier
            .alpha(if (isDismissed) 0.55f else 1f)
            .roundedClip(r = 12f)
            .background(EmailSaveSheetParts.surfaceColor(palette))
            .clickable(enabled = !isDismissed) {
                // The callback runs before navigateBack, so its feedback fires while the screen is
                // still showing.
                onSureEdit.invoke()
                viewModel.navigateBack()
            }
            .padding(start = 14.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
    ) {
        // weight(1f, fill = false) lets a long address shrink to leave room for the spacer and
        // icon. A short address keeps its natural width instead of stretching across the row.
        EmailSaveSheetParts.MiddleEllipsisText(
            text = viewModel.sentEmail,
            style = TextStyle(
                color = palette.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            modifier = androidx.compose.ui.Modifier.weight(1f, fill = false),
        )
        androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(8.dp))
        androidx.compose.material3.Icon(
            imageVector = pencilIcon,
            contentDescription = ConfigStore.getConfigValue("confirm_edit", "Изменить"),
            modifier = androidx.compose.ui.Modifier.size(14.dp),
            tint = palette.accent,
        )
    }

    androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.height(10.dp))

    // This text sits outside the Row, so it is placed by whatever layout calls this composable,
    // below the row.
    androidx.compose.material3.Text(
        text = ConfigStore.getConfigValue(
            "confirm_text",
            "По ней вы восстановите подписку на другом Android-устройстве. Проверьте, что в адресе нет ошибок.",
        ),
        color = palette.accent,
        fontSize = 15.sp,
        lineHeight = 21.sp,
        textAlign = TextAlign.Center,
    )
}

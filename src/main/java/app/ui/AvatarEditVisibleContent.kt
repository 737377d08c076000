/*
 * Shows the avatar sheet's error message and, below it, an optional tappable settings link, both
 * read from AvatarUploadState each time Content runs. The link text comes from ConfigStore with a
 * Russian default, and a tap on it calls the injected onOpenSettings callback.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Renders the sheet's error line and, when enabled, a settings link beneath it. Both colours come from
 * the palette, so the caller controls theming.
 */
internal class AvatarEditVisibleContent(
    private val sheetState: AvatarUploadState,
    private val palette: AvatarColors,
    private val onOpenSettings: () -> Unit,
) {
    /**
     * Content is an extension on AnimatedVisibilityScope, so it can only be called inside an
     * AnimatedVisibility content lambda.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null errorText becomes an empty string, so the Text stays in the layout even when
            // there is no message.
            Text(
                text = sheetState.errorText.value ?: "",
                color = palette.textColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // The link is composed only while showSettingsLink holds true.
            if (sheetState.showSettingsLink.value) {
                // The hard-coded label is passed as the default to ConfigStore.getConfigValue
                // under the key profile_avatar_open_settings, and the lookup repeats whenever this
                // branch recomposes.
                val openSettingsLabel = "Открыть настройки"
                    .let { default -> ConfigStore.getConfigValue("profile_avatar_open_settings", default) }

                // Padding comes before clickable, so the 6.dp gap above the link is not part of
                // its touch area.
                Text(
                    text = openSettingsLabel,
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .clickable(role = Role.Button, onClick = onOpenSettings),
                    color = palette.linkColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

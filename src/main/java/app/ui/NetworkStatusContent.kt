/*
 * Shows one centred status line on onboarding naming the current network kind, drawn as an icon
 * and a short label in the palette's accent colour. Only NetworkType.WIFI is singled out, choosing
 * both the wifi icon and the wifi string. Every other type falls back to the signal icon and the
 * mobile string.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.telviren.android.R

/**
 * Holds only the colour palette; the network type is supplied on each call.
 */
class NetworkStatusContent(
    val palette: OnboardingColors,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        networkType: NetworkType,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The check is for WIFI alone, so any other NetworkType value shows the signal icon.
            val icon =
                if (networkType == NetworkType.WIFI) {
                    getWifiIcon()
                } else {
                    getSignalIcon()
                }
            // The description is null, so the icon is treated as decorative and the text beside it
            // carries the meaning.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(13.dp), tint = palette.accent)
            addSpacerWidth(5, Modifier)
            // This branch mirrors the icon's, so the icon and the label always agree on the
            // network kind.
            val statusText =
                stringResource(
                    if (networkType == NetworkType.WIFI) {
                        R.string.onboarding_care_net_wifi
                    } else {
                        R.string.onboarding_care_net_mobile
                    },
                )
            // maxLines = 1 keeps the status on a single line even when the translated string is
            // long.
            Text(
                text = statusText,
                color = palette.accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}

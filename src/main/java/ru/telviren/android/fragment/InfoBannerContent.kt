/*
 * Renders an info alert as a banner and routes its action and dismiss callbacks back to the owning
 * tunnel list fragment.
 */
package ru.telviren.android.fragment

import androidx.compose.runtime.Composable
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.compose.InfoAlertBanner

@Composable
fun InfoBannerContent(alert: InfoAlert, fragment: TunnelListFragment) {
    InfoAlertBanner(
        alert,
        { fragment.handleAlertAction(alert) },
        { fragment.handleAlertDismiss(alert) }
    )
}

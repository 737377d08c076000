package app.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.telviren.android.util.UserKnobs
import ru.telviren.android.compose.SettingsScreen as SettingsList

/**
 * The profile and settings tab of [fragment]: the profile header and rows from updateUiState, the
 * settings list, and the share sheet. Each control runs the fragment's SettingsActionHandler id.
 */
@Composable
fun SettingsScreen(fragment: SettingsFragment) {
    val mode = fragment.themeMode.value
    val dark = if (mode == "system") isSystemInDarkTheme() else mode == "dark"
    val text = if (dark) Color.White else Color(0xFF1C1C1E)
    val profile = fragment.profileUi.value
    Column(Modifier.fillMaxWidth().verticalScroll(fragment.scrollState)) {
        Column(
            Modifier.fillMaxWidth()
                .clickable { (fragment.profileAction.value as? Function0<*>)?.invoke() }
                .padding(16.dp)
        ) {
            Text(profile.title, color = text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            profile.subtitle?.let { Text(it, color = text, fontSize = 15.sp) }
            profile.until?.let { Text(it, color = text, fontSize = 15.sp) }
        }
        for (row in profile.sections.values.flatten()) {
            Column(
                Modifier.fillMaxWidth()
                    .clickable { if (SettingsFragment.isClickAllowed(fragment)) fragment.getServerUi()?.onRowClick(row, false) }
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                Text(row.title.orEmpty(), color = text, fontSize = 17.sp)
                row.subtitle?.let { Text(it, color = text, fontSize = 13.sp) }
            }
        }
        SettingsList(
            isDarkTheme = dark,
            smartModeVisible = fragment.isContentVisible.value,
            smartModeEnabled = fragment.emailEnabled.value,
            onSmartModeToggle = { on ->
                // Turning smart mode off asks first, unless the user chose not to be asked.
                if (on) fragment.setEmailEnabled(true)
                else fragment.lifecycleScope.launch {
                    if (UserKnobs.smartModeDontAsk.first()) fragment.setEmailEnabled(false) else fragment.showSmartModeAlert.value = true
                }
            },
            showSmartModeAlert = fragment.showSmartModeAlert.value,
            onSmartModeAlertKeep = { fragment.showSmartModeAlert.value = false },
            onSmartModeAlertDisable = {
                fragment.showSmartModeAlert.value = false
                fragment.setEmailEnabled(false)
            },
            onSmartModeAlertDontAsk = { SettingsActionHandler(fragment, 2).invoke() },
            subscriptionEnabled = profile.showSubscription,
            onOpenSubscription = { SettingsActionHandler(fragment, 4).invoke() },
            onOpenTelegram = { SettingsActionHandler(fragment, 8).invoke() },
            onShare = { SettingsActionHandler(fragment, 9).invoke() },
            deviceIdText = fragment.userName.value,
            onCopyId = { SettingsActionHandler(fragment, 10).invoke() },
            onToggleDeviceId = { SettingsActionHandler(fragment, 11).invoke() },
            deleteKeyVisible = fragment.isRegistering.value,
            onDeleteKey = { SettingsActionHandler(fragment, 13).invoke() },
            version = fragment.appVersion.value,
            onVersionLongPress = { SettingsActionHandler(fragment, 29).invoke() },
            onAboutApp = { SettingsActionHandler(fragment, 14).invoke() },
            showAboutDialog = fragment.isLinking.value,
            aboutVersionText = fragment.appVersion.value,
            aboutShowCompany = fragment.isRestoring.value,
            onDismissAbout = { SettingsActionHandler(fragment, 15).invoke() },
            themeMode = mode,
            onApplyTheme = { useDark -> fragment.applyTheme(useDark) },
        )
    }
    ShareAppSheet(
        fragment.selectedTab.value, fragment.getResolvedLink(), dark,
        SettingsActionHandler(fragment, 21), SettingsActionHandler(fragment, 22), SettingsActionHandler(fragment, 23)
    )
}

/** Stores and applies a theme: true dark, false light, null the system's. */
fun SettingsFragment.applyTheme(useDark: Boolean?) {
    val mode = when (useDark) {
        true -> "dark"
        false -> "light"
        null -> "system"
    }
    if (mode == themeMode.value) return
    themeMode.value = mode
    activity?.getPreferences(0)?.edit()?.putString("theme_mode", mode)?.apply()
    AppCompatDelegate.setDefaultNightMode(
        when (mode) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    )
}

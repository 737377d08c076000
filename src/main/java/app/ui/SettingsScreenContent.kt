/*
 * Draws the settings tab from the fragment's state and writes the theme choice back.
 * SettingsScreen reads themeMode, profileUi, the avatar state and several flags from the fragment.
 * It lays out the profile header, server rows and settings list in one scrolling column, then adds
 * the share, avatar and crop sheets. Most controls call a SettingsActionHandler with a numeric id,
 * while the smart-mode switch and the theme picker call the fragment directly. applyTheme stores
 * the mode string that SettingsScreen reads back, then switches AppCompat's night mode.
 */
package app.ui

import android.content.pm.PackageManager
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
import androidx.compose.ui.platform.LocalContext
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
    // Only "system" asks the device; any other value is dark only when it equals "dark", so
    // "light" or an unknown string gives the light colours.
    val dark = if (mode == "system") isSystemInDarkTheme() else mode == "dark"
    val text = if (dark) Color.White else Color(0xFF1C1C1E)
    val profile = fragment.profileUi.value
    Column(Modifier.fillMaxWidth().verticalScroll(fragment.scrollState)) {
        // The header tap runs profileAction only when it holds a Function0; any other value makes
        // the tap do nothing.
        profileHeaderRow(
            avatarName = profile.email, title = profile.title, subtitle = profile.subtitle,
            titleColor = text, subtitleColor = text, arrowColor = text, dimmed = false, showArrow = true,
            avatarType = profile.header?.header?.avatar,
            onClick = { (fragment.profileAction.value as? Function0<*>)?.invoke() },
            onBadgeClick = SettingsActionHandler(fragment, 18)::invoke,
            badgeColor = if (dark) Color.Black else Color.White,
        )
        // The until line appears only when the profile state has one.
        profile.until?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = text, fontSize = 15.sp) }
        // Every section's rows are drawn as one flat list, in the map's iteration order. A tap
        // first passes isClickAllowed, then goes to the server UI, and is dropped when
        // getServerUi() returns null.
        for (row in profile.sections.values.flatten()) {
            Column(
                Modifier.fillMaxWidth()
                    .clickable { if (SettingsFragment.isClickAllowed(fragment)) fragment.getServerUi()?.onRowClick(row, false) }
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                // A row with no title still takes its place, with empty text.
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
                    // first() reads the stored choice once. When it is true, smart mode goes off
                    // at once; otherwise the alert is raised, and its Disable button clears the
                    // alert and turns the mode off, while Keep only clears the alert.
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
    // The share sheet sits outside the scrolling column, so it does not scroll with the list.
    ShareAppSheet(
        fragment.selectedTab.value, fragment.getResolvedLink(), dark,
        SettingsActionHandler(fragment, 21), SettingsActionHandler(fragment, 22), SettingsActionHandler(fragment, 23)
    )
    // The photo sheet needs the account's e-mail; the crop dialog shows whenever a picked photo waits.
    profile.email?.let { email ->
        val hasCamera = LocalContext.current.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        // The avatar sheet is composed only while the profile has an e-mail, and the camera check
        // is made on each composition.
        AvatarSheet(
            fragment.avatarState, email, dark, hasCamera, SettingsActionHandler(fragment, 24)::invoke,
            SettingsActionHandler(fragment, 25)::invoke, SettingsActionHandler(fragment, 26)::invoke, SettingsActionHandler(fragment, 27)::invoke
        )
    }
    // The crop screen shows whenever a decoded photo is pending. Confirming passes both the crop
    // and that same bitmap to confirmAvatarCrop.
    fragment.avatarState.pendingBitmap.value?.let { bitmap ->
        AvatarCropScreen(bitmap, SettingsActionHandler(fragment, 28)::invoke) { crop -> fragment.confirmAvatarCrop(crop, bitmap) }
    }
}

/** Stores and applies a theme: true dark, false light, null the system's. */
fun SettingsFragment.applyTheme(useDark: Boolean?) {
    // For example, null maps to "system", which later selects MODE_NIGHT_FOLLOW_SYSTEM.
    val mode = when (useDark) {
        true -> "dark"
        false -> "light"
        null -> "system"
    }
    // Picking the mode already in use, such as true while "dark", writes nothing and leaves the
    // night mode untouched.
    if (mode == themeMode.value) return
    themeMode.value = mode
    // With no activity the safe calls skip the write, but the state and night mode still change.
    // getPreferences(0) is the activity's private preferences.
    activity?.getPreferences(0)?.edit()?.putString("theme_mode", mode)?.apply()
    // The default night mode applies to every AppCompat activity in the process, not just this
    // one.
    AppCompatDelegate.setDefaultNightMode(
        when (mode) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    )
}

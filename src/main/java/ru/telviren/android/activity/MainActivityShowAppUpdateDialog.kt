/*
 * Clears VersionChecker's update type and sets updateState to false. For a "normal" update it
 * first saves the current time as last_normal_update_shown.
 */
package ru.telviren.android.activity

import android.content.Context
import app.ui.VersionChecker

internal object MainActivityShowAppUpdateDialog : () -> Unit {
    override fun invoke() {
        if (VersionChecker.updateType == "normal") {
            VersionChecker.appContext?.getSharedPreferences("app_version_checker", Context.MODE_PRIVATE)?.edit()
                ?.putLong("last_normal_update_shown", System.currentTimeMillis())?.apply()
        }
        VersionChecker.updateType = null
        VersionChecker.updateState.value = false
    }
}

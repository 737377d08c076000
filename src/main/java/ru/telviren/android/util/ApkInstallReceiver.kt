/*
 * Turns PackageInstaller session status broadcasts into UpdateInstaller state. A
 * pending-user-action status opens the system confirmation screen, and success resets the session
 * and clears cached APKs before publishing Installed. An abort publishes UpdateCancelled, and
 * every other status becomes a Russian message passed to UpdateInstaller.reportError. The receiver
 * keeps no state of its own, and all shared state lives in UpdateInstaller's fields.
 */
package ru.telviren.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import app.ui.UpdateCancelled
import app.ui.Installed
import app.ui.UpdateInstaller

class ApkInstallReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // A missing status defaults to STATUS_FAILURE, so a broadcast without EXTRA_STATUS ends up
        // in the error branch.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)

        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // From API 33 the typed getParcelableExtra overload is used, and older versions
                // fall back to the deprecated untyped one.
                val confirmIntent: Intent? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(Intent.EXTRA_INTENT)
                    }
                if (confirmIntent != null) {
                    // NEW_TASK is needed because the activity is started from a receiver's context
                    // rather than from an Activity.
                    confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(confirmIntent)
                    } catch (exception: Exception) {
                        UpdateInstaller.reportError("Не удалось открыть установщик")
                    }
                } else {
                    UpdateInstaller.reportError("Нет диалога подтверждения установки")
                }
            }
            PackageInstaller.STATUS_SUCCESS -> {
                UpdateInstaller.sessionId = 0
                // The application context is stored before clearCachedApks runs, and progressState
                // changes only after the cleanup.
                UpdateInstaller.appContext = context.applicationContext
                UpdateInstaller.clearCachedApks()
                UpdateInstaller.progressState.value = Installed.INSTANCE
            }
            PackageInstaller.STATUS_FAILURE_ABORTED -> {
                UpdateInstaller.progressState.value = UpdateCancelled
            }
            else -> {
                val rawMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: ""
                val upper = rawMessage.uppercase()
                // The conditions run in order, so text in the raw message wins over the status
                // code. For example, STATUS_FAILURE_CONFLICT with a message containing "SIGNATURE"
                // gives the signature text, not the conflict text. The final fallback appends the
                // raw message in parentheses only when it is not blank.
                val message =
                    when {
                        "VERSION_DOWNGRADE" in upper -> "Версия на сервере ниже установленной — обновление не требуется."
                        "SIGNATURE" in upper || "UPDATE_INCOMPATIBLE" in upper ->
                            "Подпись обновления не совпадает с установленным приложением."
                        status == 6 || "INSUFFICIENT_STORAGE" in upper ->
                            "Недостаточно места на устройстве."
                        status == PackageInstaller.STATUS_FAILURE_BLOCKED ->
                            "Установка заблокирована системой (Play Protect или политика устройства)."
                        status == PackageInstaller.STATUS_FAILURE_CONFLICT ->
                            "Конфликт с установленной версией (возможно, не совпадает подпись)."
                        status == PackageInstaller.STATUS_FAILURE_INCOMPATIBLE ->
                            "Обновление несовместимо с этим устройством."
                        status == PackageInstaller.STATUS_FAILURE_INVALID ->
                            "Файл обновления повреждён. Попробуйте ещё раз."
                        else -> "Не удалось установить обновление" + if (rawMessage.isNotBlank()) " ($rawMessage)" else ""
                    }
                UpdateInstaller.reportError(message)
            }
        }
    }
}

/*
 * Checks a server for an app update and, if one is available, shows a dialog whose button opens
 * the update URL through a system chooser. checkForUpdates makes the network call on the IO
 * dispatcher in the caller's lifecycle scope, then switches to Main. There it shows the
 * non-dismissible dialog when forceUpdate is true and the postponable one otherwise. A
 * companion-level isDialogShowing flag is shared by all instances and blocks a second dialog or
 * check while one is up. The forced dialog never clears it.
 */
package ru.telviren.android.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.api.models.CheckUpdateApiResult
import ru.telviren.android.api.models.UpdateCheckResponse

class UpdateManager(
    private val context: Context,
    private val networkRepository: NetworkRepository,
) {
    companion object {
        private const val TAG = "UpdateManager"

        /**
         * Kept in the companion, so one flag covers every UpdateManager instance; set true when
         * either dialog is built and read by checkForUpdates before any network call.
         */
        private var isDialogShowing = false
    }

    /**
     * Maps the installer package to a short label: the Play Store and AppGallery packages become
     * fixed names, and any other installer is returned as its package name. Null gives "unknown",
     * while a thrown exception gives "Unknown", with different capitalization.
     */
    private fun getInstallSource(context: Context): String {
        return try {
            // getInstallSourceInfo exists only from API 30; older releases have only the
            // deprecated getInstallerPackageName.
            val installSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30+ (Android 11+)
                context.packageManager.getInstallSourceInfo(context.packageName)
                    .installingPackageName
            } else {
                // Старые версии
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }

            when (installSource) {
                null -> "unknown"
                "com.android.vending" -> "GooglePlay"
                "com.huawei.appmarket" -> "AppGallery"
                else -> installSource
            }
        } catch (e: Exception) {
            "Unknown"
        }
    }

    private fun openLink(activity: Activity, updateResponse: UpdateCheckResponse) {
        // Wrapping the VIEW intent in a chooser lets the user pick which app handles the update
        // URL.
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(updateResponse.updateUrl ?: "")), "Открыть с помощью"))
    }

    /**
     * Forced-update dialog: it is not cancelable and has no negative button, so back press or an
     * outside tap cannot close it.
     */
    private fun showAlertUpdate(activity: Activity, updateResponse: UpdateCheckResponse) {
        if (isDialogShowing) return
        isDialogShowing = true

        val update = AlertDialog.Builder(activity)
            .setTitle("Доступно обновление")
            .setMessage(updateResponse.description ?: "Новая версия приложения доступна для загрузки")
            .setCancelable(false)
            .setPositiveButton("Обновить", null) // Обработчик назначается при показе диалога
            .create()

        // The click listener is set on the Button in onShow rather than through setPositiveButton,
        // because AlertDialog's own button handler would dismiss the dialog after the click.
        update.setOnShowListener { di ->
            val button = (di as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

            button.setOnClickListener {
                // Disabling the button at once keeps repeated taps from launching several
                // choosers.
                button.isEnabled = false
                button.text = "Обновление..."

                Application.coroutineScope.launch {
                    val installSource = getInstallSource(activity)

                    when (installSource) {
                        "GooglePlay" -> openLink(activity, updateResponse)
                        "AppGallery" -> openLink(activity, updateResponse)
                        else -> openLink(activity, updateResponse)
                    }

                    // Кнопка остаётся неактивной после открытия ссылки
                    button.isEnabled = false
                    // The dialog stays on screen after the link opens, leaving only the disabled
                    // button.
                    button.text = "Ссылка открыта"
                }
            }
        }

        update.show()
    }

    /**
     * Postponable update dialog; every way of closing it resets isDialogShowing, so a later check
     * can show it again.
     */
    private fun showDefaultUpdate(activity: Activity, updateResponse: UpdateCheckResponse) {
        if (isDialogShowing) return
        isDialogShowing = true

        AlertDialog.Builder(activity)
            .setTitle("Доступно обновление")
            .setMessage(updateResponse.description ?: "Новая версия приложения доступна для загрузки")
            .setPositiveButton("Обновить") { _, _ ->
                Application.coroutineScope.launch {
                    openLink(activity, updateResponse)
                }
                isDialogShowing = false
            }
            .setNegativeButton("Отложить") { di, _ ->
                di.dismiss()
                isDialogShowing = false
            }
            .setOnDismissListener { isDialogShowing = false }
            .show()
    }

    fun checkForUpdates(activity: Activity, lifecycleOwner: LifecycleOwner) {
        if (isDialogShowing) return

        // Running in the caller's lifecycleScope cancels the check if the owner is destroyed
        // before the response arrives.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val result = networkRepository.checkForUpdates(67)
            // The dialogs are built on the main thread, so the result is handled only after
            // switching back from IO.
            withContext(Dispatchers.Main) {
                when (result) {
                    is CheckUpdateApiResult.Success -> {
                        // Comparing with true treats a null updateAvailable as no update and a
                        // null forceUpdate as optional, which selects the postponable dialog.
                        if (result.response.updateAvailable == true) {
                            if (result.response.forceUpdate == true) {
                                showAlertUpdate(activity, result.response)
                            } else {
                                showDefaultUpdate(activity, result.response)
                            }
                        }
                    }

                    is CheckUpdateApiResult.Error -> {
                        // Ошибка проверки не показывается пользователю
                    }
                }
            }
        }
    }
}

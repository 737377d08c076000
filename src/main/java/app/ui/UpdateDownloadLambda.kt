/*
 * Runs one update install and reports each step through UpdateInstaller.progressState. start
 * launches invokeSuspend in the given scope. invokeSuspend reuses a cached APK or downloads one,
 * checks the install permission, then calls UpdateInstaller.installApk. Cancellation sets
 * UpdateCancelled and is rethrown, while other exceptions become a user-facing message for
 * publishError.
 */
package app.ui

import android.content.Context
import android.os.Build
import kotlinx.coroutines.launch
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException

// Скачивание обновления (или взятие из кэша) и запуск установки APK
class UpdateDownloadLambda(
    private val appContext: Context,
    private val versionCode: Int,
    private val fileName: String,
    private val expectedSize: Long?,
) {
    /** Runs the download and install in [scope]. */
    fun start(scope: kotlinx.coroutines.CoroutineScope): kotlinx.coroutines.Job = scope.launch { invokeSuspend() }

    suspend fun invokeSuspend(): Any? {
        try {
            UpdateInstaller.progressState.value = Preparing
            // A versionCode of zero or below skips the cache, so the APK is always downloaded.
            val cacheFile = if (versionCode > 0) {
                val file = UpdateInstaller.cacheFileFor(appContext, versionCode, fileName)
                if (file.exists() && file.length() > 0L) {
                    // Размер не совпадает с ожидаемым — удаляем и качаем заново
                    if (expectedSize != null && expectedSize > 0L && file.length() != expectedSize) {
                        // For example, an expectedSize of 5000 with a 4096-byte file deletes the
                        // file. A null or non-positive expectedSize accepts any non-empty file.
                        file.delete()
                        null
                    } else {
                        file
                    }
                } else {
                    null
                }
            } else {
                null
            }
            val file: File
            if (cacheFile != null) {
                // Уже скачано — переходим к установке
                cacheFile.name
                cacheFile.length()
                val analyticsSink = AnalyticsLogger.nameValidator
                file = cacheFile
            } else {
                // A failed download goes straight to the Exception handler, so no permission check
                // or install happens.
                file = UpdateInstaller.downloadApk(appContext, versionCode, fileName)
            }
            // Без разрешения на установку пакетов APK не поставить
            if (Build.VERSION.SDK_INT >= 26 && !appContext.packageManager.canRequestPackageInstalls()) {
                // On API 26 and above, the state becomes NeedsPermission and installApk is not
                // reached.
                AnalyticsLogger.nameValidator
                AnalyticsLogger.logEvent("update_install_permission_required", emptyMap<String, String>())
                UpdateInstaller.progressState.value = NeedsPermission.INSTANCE
                return Unit
            }
            UpdateInstaller.progressState.value = ConfirmingInstall.DEFAULT
            AnalyticsLogger.nameValidator
            UpdateInstaller.installApk(appContext, file)
        } catch (e: CancellationException) {
            // This handler sits before the generic Exception handler, so a cancellation is not
            // turned into an error message.
            UpdateInstaller.progressState.value = UpdateCancelled
            throw e // пробрасываем отмену дальше
        } catch (e: Exception) {
            e.message
            // The first match wins, checking exception type before lowercase message text. A
            // message with "No space left" maps to the storage text, and one with "404" maps to
            // the server text.
            val friendlyMsg = when {
                e is java.net.UnknownHostException ->
                    "Нет подключения к интернету."
                e is java.net.SocketTimeoutException ->
                    "Превышено время ожидания. Проверьте соединение."
                e is javax.net.ssl.SSLException ->
                    "Ошибка защищённого соединения."
                (e.message?.lowercase() ?: "").let {
                    // A null message becomes an empty string, so it falls through to the generic
                    // retry message.
                    it.contains("enospc") || it.contains("no space") || it.contains("space left")
                } ->
                    "Недостаточно места для загрузки."
                (e.message?.lowercase() ?: "").let { s ->
                    s.contains("сервер вернул") || s.contains("404") || s.contains("403")
                } ->
                    "Файл обновления недоступен на сервере."
                else ->
                    "Не удалось скачать обновление. Попробуйте ещё раз."
            }
            AnalyticsLogger.nameValidator
            mapOf("reason" to friendlyMsg)
            e.message
            UpdateInstaller.publishError(friendlyMsg)
        }
        // The handled-error path also returns Unit, so the launched job does not fail for it.
        return Unit
    }
}

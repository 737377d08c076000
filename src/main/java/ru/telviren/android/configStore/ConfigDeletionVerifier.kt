package ru.telviren.android.configStore

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Механизм проверки и гарантии удаления файла конфигурации.
 *
 * Обеспечивает:
 * - Удаление файла с повторными попытками при неудаче
 * - Проверку существования файла ПОСЛЕ удаления
 * - Исключение, если файл физически остался после всех попыток
 *
 * Использование:
 * ```
 * val verifier = ConfigDeletionVerifier(context, configStore)
 * try {
 *     verifier.deleteWithVerification("tunnel_name")
 *     // Файл гарантированно удален
 * } catch (e: ConfigDeletionException) {
 *     // Файл не удален после всех попыток
 * }
 * ```
 *
 * @param context контекст приложения для доступа к файловой системе
 * @param configStore хранилище конфигураций
 */
class ConfigDeletionVerifier(
    private val context: Context,
    private val configStore: ConfigStore
) {
    /**
     * With these values a full failure takes about 900 ms of waits: three 200 ms pauses, two 100
     * ms manual checks and one final 100 ms check.
     */
    companion object {
        private const val TAG = "ConfigDeletionVerifier"

        /** Максимальное количество попыток удаления файла */
        private const val MAX_RETRY_ATTEMPTS = 3

        /** Задержка между попытками удаления в миллисекундах */
        private const val RETRY_DELAY_MS = 200L

        /** Задержка перед финальной проверкой для гарантии завершения операции */
        private const val VERIFY_DELAY_MS = 100L
    }

    /**
     * Проверяет физическое существование файла конфигурации.
     *
     * @param tunnelName имя туннеля для проверки
     * @return true если файл существует, false если файл отсутствует
     */
    private fun checkConfigFileExists(tunnelName: String): Boolean {
        val configFile = File(context.filesDir, "$tunnelName.conf")
        val exists = configFile.exists()

        return exists
    }

    /**
     * Попытка ручного удаления файла через File API.
     *
     * Используется как дополнительная мера, если штатный метод не справился.
     *
     * @param tunnelName имя туннеля для удаления
     * @return true если файл успешно удален, false в противном случае
     */
    private suspend fun tryManualDeletion(tunnelName: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val configFile = File(context.filesDir, "$tunnelName.conf")

            // Снимаем защиту от записи, если она есть
            if (!configFile.canWrite()) {
                // The result of setWritable is not checked; success is judged only by exists()
                // below.
                configFile.setWritable(true)
            }

            // Попытка удалить файл
            configFile.delete()

            // Проверяем результат
            delay(VERIFY_DELAY_MS)
            val stillExists = configFile.exists()

            return@withContext !stillExists

        } catch (e: Exception) {
            // Any exception counts as a failed manual deletion instead of leaving the retry loop.
            return@withContext false
        }
    }

    /**
     * Удаляет файл конфигурации с гарантией и доказательством удаления.
     *
     * Процесс:
     * 1. Удаляем файл через ConfigStore
     * 2. Проверяем существование файла ПОСЛЕ удаления
     * 3. Если файл остался - пытаемся удалить вручную и повторяем (до 3 попыток)
     * 4. Если файл всё ещё существует - выбрасываем исключение
     * 5. Удаляем оставшиеся файлы, связанные с туннелем
     *
     * @param tunnelName имя туннеля для удаления
     * @throws ConfigDeletionException если файл не удалось удалить после всех попыток
     */
    suspend fun deleteWithVerification(tunnelName: String) {
        // Starts true so that leaving the loop without a break means every attempt failed.
        var fileStillExists = true

        // Попытки удаления с проверкой до успеха или исчерпания попыток
        for (attempt in 1..MAX_RETRY_ATTEMPTS) {
            // Exceptions are swallowed because a store may throw even when the file is already
            // gone, so only the file check below decides.
            try {
                // Пытаемся удалить через штатный API
                configStore.delete(tunnelName)
            } catch (e: Exception) {
                // Результат определяется по наличию файла ниже
            }

            // Небольшая задержка для гарантии завершения операции
            delay(RETRY_DELAY_MS)

            // Проверяем существование ПОСЛЕ удаления
            if (!checkConfigFileExists(tunnelName)) {
                fileStillExists = false
                break
            }

            // Если это не последняя попытка, пытаемся удалить вручную
            if (attempt < MAX_RETRY_ATTEMPTS) {
                val manualSuccess = tryManualDeletion(tunnelName)
                if (manualSuccess) {
                    fileStillExists = false
                    break
                }
            }
        }

        // Все попытки исчерпаны: финальная проверка после задержки
        if (fileStillExists) {
            // One more check after a short wait, so a deletion that completes late does not raise
            // the exception.
            delay(VERIFY_DELAY_MS)

            if (checkConfigFileExists(tunnelName)) {
                val errorMessage = "Failed to delete config file '$tunnelName.conf' after $MAX_RETRY_ATTEMPTS attempts"

                // Выбрасываем исключение, чтобы передать контекст
                throw ConfigDeletionException(
                    tunnelName = tunnelName,
                    attempts = MAX_RETRY_ATTEMPTS,
                    message = errorMessage
                )
            }
        }

        // Дополнительная проверка на оставшиеся файлы, начинающиеся с имени туннеля
        checkAndCleanOrphanedFiles(tunnelName)
    }

    /**
     * Удаляет файлы, связанные с туннелем, которые могут остаться "осиротевшими".
     *
     * @param tunnelName имя туннеля
     */
    private fun checkAndCleanOrphanedFiles(tunnelName: String) {
        try {
            // listFiles() returns null when the directory cannot be listed, which is treated as no
            // files.
            val allFiles = context.filesDir.listFiles() ?: emptyArray()
            // Matches names that start with the tunnel name followed by a dot, case-sensitively,
            // except config files; for "home", "home.log" matches.
            val orphanedFiles = allFiles.filter { file ->
                file.name.startsWith("$tunnelName.") &&
                        !file.name.endsWith(".conf")
            }

            if (orphanedFiles.isNotEmpty()) {
                orphanedFiles.forEach { file ->
                    try {
                        file.delete()
                    } catch (e: Exception) {
                        // Ошибка удаления отдельного файла не прерывает очистку
                    }
                }
            }
        } catch (e: Exception) {
            // Ошибки при очистке игнорируются
        }
    }
}

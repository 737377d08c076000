package app.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.telviren.android.api.models.AppVersionResponse

/**
 * Фоновая проверка актуальной версии приложения.
 * Не блокирует UI, работает фоном, использует SharedPreferences для времени последнего показа "normal".
 *
 * Поведение на основе updateType:
 * - "default": показываем мягкий диалог с крестиком и "Позже"
 * - "alert": показываем жесткий диалог без крестика и кнопки "Позже", пользователь может только обновиться
 * - "normal": показываем мягкий диалог только если не показывали в последние 2 дня (иначе молчим)
 */
object VersionChecker {

    /** Интервал пропуска между запросами — 6 часов. */
    private const val CHECK_INTERVAL_MS = 6 * 60 * 60 * 1000L

    /** Интервал для normal типа — 2 дня. */
    private const val NORMAL_INTERVAL_MS = 2 * 24 * 60 * 60 * 1000L

    /** Флаг активной проверки — чтоб не дублировать. */
    @Volatile
    private var isChecking = false

    /** Время последнего запуска проверки. */
    @Volatile
    private var lastCheckMillis: Long = 0

    /** Счётчик повторных попыток. */
    @Volatile
    private var retryCount = 0

    /** Максимальное число повторных попыток при ошибке сети / сервера. */
    private const val MAX_RETRIES = 3

    /** Задержка между повторными попытками (мс). */
    private const val RETRY_DELAY_MS = 3000L

    @Volatile
    var appContext: Context? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later checks.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ===== Состояние =====

    /** LiveData с признаком доступного обновления. */
    private val _updateState = MutableLiveData<Boolean>()
    val updateState: MutableLiveData<Boolean> = _updateState

    /** Тип обновления ("default", "alert", "normal"). */
    @Volatile
    var updateType: String? = null

    /** Информация об обновлении для показа диалога. */
    data class UpdateDialogInfo(
        val title: String,
        val message: String,
        val mainButton: String,
        val laterButton: String?,  // null для alert, так как нет кнопки "Позже"
        val afterButtonText: String?,
        val link: String,
        val isAlert: Boolean  // true для alert, false для остальных
    )

    private val _updateInfo = MutableLiveData<UpdateDialogInfo>()
    val updateInfo: LiveData<UpdateDialogInfo> = _updateInfo

    /**
     * Запускает проверку версии. Если прошло меньше 6 часов с последней
     * проверки — пропускает. Вся работа не блокирует UI thread.
     *
     * @param context контекст для доступа к SharedPreferences.
     */
    @JvmStatic
    fun checkForUpdates(context: Context) {
        // isChecking stays true through all retries, so new calls return until the whole sequence
        // ends.
        if (isChecking) return

        val now = System.currentTimeMillis()
        // The lastCheckMillis > 0 guard lets the first call in a process through. The throttle
        // lives only in memory, so a process restart allows an immediate check. Example: a check
        // at 10:00 skips calls until 16:00.
        if (now - lastCheckMillis < CHECK_INTERVAL_MS && lastCheckMillis > 0) {
            return
        }

        appContext = context.applicationContext
        // The timestamp is taken before the request, so a check that ends in failure still starts
        // the 6-hour window.
        lastCheckMillis = now
        isChecking = true

        scope.launch {
            fetchVersion(context)
        }
    }

    /**
     * Внутренняя функция запроса версии. При повторных попытках
     * вызывается снова с рекурсией (через delay).
     */
    private suspend fun fetchVersion(context: Context) {
        try {
            val client = SessionStore.getInstance(context)
            val result = client.checkAppVersion()

            when (result) {
                is ApiResult.Success -> {
                    retryCount = 0
                    handleVersionResponse(result.response)
                    // Cleared only after the response is handled. Failure paths clear it in
                    // scheduleRetry.
                    isChecking = false
                }
                is ApiResult.ApiFailure -> {
                    // A zero code means no HTTP status, so the code from the error body is used
                    // instead.
                    val code = if ((result.httpStatus ?: 0) != 0) result.httpStatus
                              else result.error.status
                    // Analytics is logged only for the final failed attempt, once retries are used
                    // up.
                    if (retryCount >= MAX_RETRIES) {
                        AnalyticsLogger.logNetworkError(code, "check_version", result.error.message)
                    }
                    scheduleRetry()
                }
                is ApiResult.ErrorResult -> {
                    if (retryCount >= MAX_RETRIES) {
                        AnalyticsLogger.logNetworkError(null, "check_version", result.error.message)
                    }
                    scheduleRetry()
                }
                is ApiResult.ApiParseError -> {
                    if (retryCount >= MAX_RETRIES) {
                        AnalyticsLogger.logNetworkError(null, "check_version", result.error.message)
                    }
                    scheduleRetry()
                }
            }
        } catch (e: Exception) {
            // Any exception counts as a failure and is retried, but it is never logged to
            // analytics.
            scheduleRetry()
        }
    }

    /**
     * A failure at retryCount 0, 1 or 2 waits 3 s and fetches again. At 3 it resets and stops.
     * That makes at most 4 requests with about 9 s of delays in total.
     */
    private suspend fun scheduleRetry() {
        if (retryCount >= MAX_RETRIES) {
            retryCount = 0
            isChecking = false
        } else {
            retryCount++
            kotlinx.coroutines.delay(RETRY_DELAY_MS)
            // Retries use the stored application context. Without one, the check gives up and
            // clears its state so later calls can run.
            appContext?.let { ctx ->
                isChecking = true
                // Each retry nests a further suspend call. The depth is bounded by MAX_RETRIES.
                fetchVersion(ctx)
            } ?: run {
                retryCount = 0
                isChecking = false
            }
        }
    }

    private fun handleVersionResponse(response: AppVersionResponse) {
        // A response without an update block posts nothing and leaves updateState unchanged.
        val updateData = response.update ?: return
        
        // Unknown updateType values are ignored.
        when (updateData.updateType) {
            "default" -> {
                // Мягкий диалог с крестиком и "Позже"
                updateType = "default"
                // postValue is used because this runs on an IO thread. If values are posted
                // rapidly, observers may only see the latest one.
                _updateInfo.postValue(UpdateDialogInfo(
                    title = updateData.updateTitle ?: "Доступно обновление",
                    message = updateData.updateMessage ?: "Новая версия приложения доступна в Google Play",
                    mainButton = updateData.updateMainButton ?: "Обновить",
                    laterButton = updateData.updateLaterButton ?: "Позже",
                    afterButtonText = updateData.updateTextAfterButton,
                    link = updateData.updateLink ?: "https://play.google.com/store/apps/details?id=ru.telviren.android",
                    isAlert = false
                ))
                _updateState.postValue(true)
                AnalyticsLogger.logEvent("version_check_result", mapOf(
                    "result" to "update_available",
                    "level" to "default"
                ))
            }
            
            "alert" -> {
                // Жесткий диалог без крестика и без "Позже"
                updateType = "alert"
                _updateInfo.postValue(UpdateDialogInfo(
                    title = updateData.updateTitle ?: "Требуется обновление",
                    message = updateData.updateMessage ?: "Для продолжения работы необходимо обновить приложение",
                    mainButton = updateData.updateMainButton ?: "Обновить",
                    laterButton = null,  // нет кнопки "Позже"
                    afterButtonText = updateData.updateTextAfterButton,
                    link = updateData.updateLink ?: "https://play.google.com/store/apps/details?id=ru.telviren.android",
                    isAlert = true
                ))
                _updateState.postValue(true)
                AnalyticsLogger.logEvent("version_check_result", mapOf(
                    "result" to "update_available",
                    "level" to "alert"
                ))
            }
            
            "normal" -> {
                // Мягкий диалог, но показываем только если не показывали в последние 2 дня
                val prefs = appContext?.getSharedPreferences("app_version_checker", Context.MODE_PRIVATE) ?: return
                val lastNormalShown = prefs.getLong("last_normal_update_shown", 0L)
                val now = System.currentTimeMillis()
                
                // A missing key reads as 0 and always shows the dialog. Example: last shown at day
                // 0 stays silent at day 1.5 and shows again at day 2.
                if (now - lastNormalShown >= NORMAL_INTERVAL_MS || lastNormalShown <= 0L) {
                    updateType = "normal"
                    _updateInfo.postValue(UpdateDialogInfo(
                        title = updateData.updateTitle ?: "Доступно обновление",
                        message = updateData.updateMessage ?: "Новая версия приложения доступна в Google Play",
                        mainButton = updateData.updateMainButton ?: "Обновить",
                        laterButton = updateData.updateLaterButton ?: "Позже",
                        afterButtonText = updateData.updateTextAfterButton,
                        link = updateData.updateLink ?: "https://play.google.com/store/apps/details?id=ru.telviren.android",
                        isAlert = false
                    ))
                    _updateState.postValue(true)
                    AnalyticsLogger.logEvent("version_check_result", mapOf(
                        "result" to "update_available",
                        "level" to "normal"
                    ))
                }
            }
        }
    }
}

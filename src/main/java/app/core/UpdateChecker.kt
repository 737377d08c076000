/*
 * Runs a one-time background check for an app update and publishes any update it finds to a
 * live-data holder. startUpdateCheck launches checkForUpdate once in the object's scope.
 * checkForUpdate then sorts the update source's response into an UpdateStatus and turns that into
 * an UpdateResult, posting to the holder (from its background scope) only when it returns Found.
 */
package app.core

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.ui.AnalyticsLogger
import app.ui.ApiResult
import app.ui.AppContext
import app.ui.SessionStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.telviren.android.backend.Tunnel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telviren.android.api.models.AppUpdate
import ru.telviren.android.api.models.AppUpdateResponse

object UpdateChecker {
    @Volatile
    var started = false

    @Volatile
    var checked = false

    val logger = MutableLiveData<AppUpdate?>(null)

    /**
     * The same instance as logger, so values set through it reach logger's observers.
     */
    val fallbackLogger = logger

    @Volatile
    var appUpdate: AppUpdate? = null

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isUpdateBusy(): Boolean {
        // Returns false only while the VPN status is connecting or disconnecting.
        val switching = AppContext.getTunnelManager().tunnelMap.any { it.state == Tunnel.State.TOGGLE }
        return !switching
    }

    fun startUpdateCheck(context: Context) {
        if (!started) {
            started = true
            // The coroutine keeps the application context rather than the caller's.
            val appContext = context.applicationContext
            scope.launch {
                checkForUpdate(appContext)
            }
        }
    }

    suspend fun checkForUpdate(context: Context): UpdateResult {
        val logger = fallbackLogger
        try {
            val soft = "".equals("soft")
            val fail = "".equals("fail")
            if (soft) {
                delay(700)
                val update = AppUpdate()
                logger.postValue(update)
                return UpdateResult.Found(update)
            } else if (fail) {
                delay(700)
                return UpdateResult.Unknown
            } else {
                val repository = SessionStore.getInstance(context)
                val result = repository.checkAppVersion2()
                val success = result as? ApiResult.Success
                val response = success?.response
                val update = response?.update

                // An absent update, or an available one without an APK url, is FAILED.
                val status = when {
                    update == null -> UpdateStatus.FAILED
                    !update.available -> UpdateStatus.LATEST
                    update.apkUrl.isNotBlank() -> UpdateStatus.AVAILABLE
                    else -> UpdateStatus.FAILED
                }

                // Dispatch on the declaration order of UpdateStatus
                when (status.ordinal) {
                    0 -> {}
                    1 -> return UpdateResult.Available
                    2 -> return UpdateResult.Unknown
                }

                return if (response != null) {
                    val resolvedUpdate = response.update ?: return UpdateResult.Unknown
                    logger.postValue(resolvedUpdate)
                    UpdateResult.Found(resolvedUpdate)
                } else {
                    UpdateResult.Unknown
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation stops the coroutine instead of being reported as a
            // failed check.
            throw e
        } catch (e: Exception) {
            e.message
            // Other failures go to telemetry with their message and are reported as Unknown.
            AnalyticsLogger.logNetworkError(null, "check_version_app_new", e.message)
            return UpdateResult.Unknown
        }
    }
}

/** How the server's update answer reads. */
enum class UpdateStatus { AVAILABLE, LATEST, FAILED }

/** What an update check found. */
sealed class UpdateResult {
    data class Found(val update: AppUpdate) : UpdateResult()
    object Available : UpdateResult()
    object Unknown : UpdateResult()
}

/*
 * Runs a one-time background check for an app update and publishes any update it finds to a
 * live-data holder. startUpdateCheck launches checkForUpdate once in the object's scope.
 * checkForUpdate then sorts the update source's response into an UpdateStatus and turns that into
 * an UpdateResult, setting the holder only when it returns Found.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.CancellationException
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

    val logger = MergedLiveData<AppUpdate?>(null)

    /**
     * The same instance as logger, so values set through it reach logger's observers.
     */
    val fallbackLogger = logger

    @Volatile
    var appUpdate: AppUpdate? = null

    val scope = CoroutineScope(LifecycleScopes.combine(Jobs.supervisor(), AppDispatchers.background))

    fun isUpdateBusy(): Boolean {
        // Returns false only while the VPN status is connecting or disconnecting.
        val currentState = VpnServiceHelper.instance.status.value
        return !(currentState == VpnConnecting || currentState == VpnDisconnecting)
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
                logger.setValue(update)
                return UpdateResult.Found(update)
            } else if (fail) {
                delay(700)
                return UpdateResult.Unknown
            } else {
                val repository = UpdateSource.getInstance(context)
                val result = repository.fetchUpdate(true)
                val success = result as? Success
                val response = success?.value as AppUpdateResponse?
                val update = response?.update

                // An absent update, or an available one whose url StringExt.isEmptyString accepts,
                // is FAILED.
                val status = when {
                    update == null -> UpdateStatus.FAILED
                    !update.available -> UpdateStatus.LATEST
                    !StringExt.isEmptyString(update.url) -> UpdateStatus.AVAILABLE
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
                    logger.setValue(resolvedUpdate)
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
            Telemetry.logEvent("check_version_app_new", null, e.message, 2)
            return UpdateResult.Unknown
        }
    }
}

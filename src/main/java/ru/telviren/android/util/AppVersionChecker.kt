/*
 * Asks the backend whether the app needs an update and publishes the result as LiveData, which the
 * UI observes to show an update dialog. checkVersion rejects overlapping or too-frequent calls,
 * then launches performCheck on an IO scope. Any failure goes to handleError, which waits and runs
 * performCheck again, up to MAX_RETRIES times. A successful response is routed by its update type
 * to one of three handlers; when a handler decides to show a dialog, it posts an UpdateInfo and
 * then sets showUpdateDialog to true. The UI should call dismissAlert when the dialog closes,
 * because that call starts the two-day cooldown for a dismissed "normal" update.
 */
package ru.telviren.android.util

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telviren.android.api.models.APIResult
import ru.telviren.android.api.models.AppVersionResponse
import ru.telviren.android.api.service.ApiService

object AppVersionChecker {
    /**
     * This preferences file holds the timestamp of the last dismissed normal update dialog.
     */
    private const val PREFS_NAME = "app_version_checker"
    private const val KEY_LAST_NORMAL_UPDATE_SHOWN = "last_normal_update_shown"
    private const val MAX_RETRIES = 3
    private const val RETRY_DELAY_MS = 3000L
    /**
     * A checkVersion call arriving within 5 seconds of the previous accepted call is dropped.
     */
    private const val MIN_CHECK_INTERVAL_MS = 5000L

    /**
     * 2 days × 24 h × 60 min × 60 s × 1000 ms = 172,800,000 ms.
     */
    private const val NORMAL_UPDATE_COOLDOWN_MS = 2 * 24 * 60 * 60 * 1000L

    private const val TAG = "AppVersionChecker"

    // Scope for running version checks and delayed retries
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Posted from the IO thread through postValue: true means a dialog should appear, and
     * dismissAlert posts false.
     */
    private val _showUpdateDialog = MutableLiveData<Boolean>()
    val showUpdateDialog: LiveData<Boolean> = _showUpdateDialog

    /**
     * Every handler posts this before _showUpdateDialog, so an observer reacting to true can read
     * the matching content.
     */
    private val _updateInfo = MutableLiveData<UpdateInfo>()
    val updateInfo: LiveData<UpdateInfo> = _updateInfo

    /**
     * Counts failed attempts within one check; it is reset to 0 on success or once retries are
     * used up.
     */
    @Volatile
    private var retryCount = 0
    
    /**
     * Set by checkVersion and cleared only when a check succeeds or gives up; while it is true,
     * checkVersion returns immediately.
     */
    @Volatile
    private var isChecking = false // Lock to prevent concurrent requests
    
    @Volatile
    private var lastCheckTime = 0L // Timestamp of last check
    
    /**
     * dismissAlert reads this to decide whether to store the cooldown timestamp.
     */
    @Volatile
    private var currentUpdateType: String? = null // Track current update type to save timestamp on dismiss

    /**
     * Dialog content for the UI; laterButtonText is null for force updates, so that dialog offers
     * no way to postpone.
     */
    data class UpdateInfo(
        val title: String,
        val message: String,
        val mainButtonText: String,
        val laterButtonText: String?,
        val textAfterButton: String?,
        val updateLink: String,
        val isForceUpdate: Boolean
    )

    // Save context for retries
    @Volatile
    private var cachedContext: Context? = null

    /**
     * A response with no update object, or with an unrecognised updateType, posts nothing, so no
     * dialog appears.
     */
    private fun handleResponse(response: AppVersionResponse) {
        val update = response.update ?: return
        when (update.updateType) {
            "normal" -> {
                handleNormalUpdate(update)
            }
            "alert" -> {

                handleForceUpdate(update)
            }
            "default" -> {

                handleOptionalUpdate(update)
            }
            else -> {
            }
        }
    }

    private fun handleForceUpdate(update: AppVersionResponse.UpdateInfo) {
        // Force update - show non-cancelable dialog
        currentUpdateType = "alert" // Track update type
        // Any field the server omits falls back to a built-in text or the default store link.
        val updateInfo = AppVersionChecker.UpdateInfo(
            title = update.updateTitle ?: "Требуется обновление",
            message = update.updateMessage ?: "Для продолжения работы необходимо обновить приложение",
            mainButtonText = update.updateMainButton ?: "Обновить",
            laterButtonText = null, // No cancel button
            textAfterButton = update.updateTextAfterButton,
            updateLink = update.updateLink ?: "https://play.google.com/store/apps/details?id=ru.telviren.android",
            isForceUpdate = true
        )
        _updateInfo.postValue(updateInfo)
        _showUpdateDialog.postValue(true)
    }

    /**
     * The cooldown is measured from the last dismissal, which dismissAlert records, not from when
     * the dialog was shown.
     */
    private fun handleNormalUpdate(update: AppVersionResponse.UpdateInfo) {
        // Normal update - show dialog only if 2 days passed since last normal update dialog shown
        // and show only every 2 days when the app opens
        val context = cachedContext ?: return
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastShownTime = prefs.getLong(KEY_LAST_NORMAL_UPDATE_SHOWN, 0L)
        val currentTime = System.currentTimeMillis()
        val timeSinceLastShown = currentTime - lastShownTime
        
        // A lastShownTime of 0 means no dismissal was ever stored. Example: a dismissal 30 hours
        // ago gives 108,000,000 ms, which is below 172,800,000, so nothing is posted; after 49
        // hours the dialog shows again.
        if (timeSinceLastShown >= NORMAL_UPDATE_COOLDOWN_MS || lastShownTime <= 0L) {
            // Set before posting so that a later dismissAlert knows to start the cooldown.
            currentUpdateType = "normal" // Track update type
            val updateInfo = AppVersionChecker.UpdateInfo(
                title = update.updateTitle ?: "Доступно обновление",
                message = update.updateMessage ?: "Новая версия приложения доступна в Google Play",
                mainButtonText = update.updateMainButton ?: "Обновить",
                laterButtonText = update.updateLaterButton ?: "Позже",
                textAfterButton = update.updateTextAfterButton,
                updateLink = update.updateLink ?: "https://play.google.com/store/apps/details?id=ru.telviren.android",
                isForceUpdate = false
            )
            _updateInfo.postValue(updateInfo)
            _showUpdateDialog.postValue(true)
        } else {
            val remainingHours = (NORMAL_UPDATE_COOLDOWN_MS - timeSinceLastShown) / (60 * 60 * 1000)
        }
    }

    private fun handleOptionalUpdate(update: AppVersionResponse.UpdateInfo) {
        // Optional (default) update - show cancelable dialog
        currentUpdateType = "default" // Track update type
        val updateInfo = AppVersionChecker.UpdateInfo(
            title = update.updateTitle ?: "Доступно обновление",
            message = update.updateMessage ?: "Новая версия приложения доступна в Google Play",
            mainButtonText = update.updateMainButton ?: "Обновить",
            laterButtonText = update.updateLaterButton ?: "Позже",
            textAfterButton = update.updateTextAfterButton,
            updateLink = update.updateLink ?: "https://play.google.com/store/apps/details?id=ru.telviren.android",
            isForceUpdate = false
        )
        _updateInfo.postValue(updateInfo)
        _showUpdateDialog.postValue(true)
    }

    /**
     * After waiting RETRY_DELAY_MS, this calls performCheck again, which can call back here on
     * failure. One checkVersion call can therefore make up to 1 + MAX_RETRIES = 4 requests about 3
     * s apart, and isChecking stays true throughout.
     */
    private suspend fun handleError() {
        if (retryCount < MAX_RETRIES) {
            retryCount++
            delay(RETRY_DELAY_MS)
            cachedContext?.let { 
                isChecking = true
                performCheck(it)
            } ?: run {
                // With no cached context no retry is possible, so the state resets and the next
                // checkVersion can start fresh.
                retryCount = 0
                isChecking = false
            }
        } else {
            // After 3 retries, just reset counter (don't continue retrying)
            retryCount = 0
            isChecking = false
        }
    }

    /**
     * Every failure path, including thrown exceptions, goes through handleError; only the success
     * branch clears isChecking directly.
     */
    private suspend fun performCheck(context: Context) {
        try {
            val apiService = ApiService.getInstance(context)
            val result = apiService.checkAppVersion()
            
            when (result) {
                is APIResult.Success -> {
                    // Resetting here gives the next check its full retry budget.
                    retryCount = 0
                    handleResponse(result.data)
                    isChecking = false
                }
                is APIResult.Error -> {
                    handleError()
                }
                is APIResult.NetworkError -> {
                    handleError()
                }
                is APIResult.ParseError -> {
                    handleError()
                }
            }
        } catch (e: Exception) {
            handleError()
        }
    }

    /**
     * Returns at once; any result arrives later through updateInfo and showUpdateDialog.
     */
    fun checkVersion(context: Context) {
        // Prevent concurrent requests
        if (isChecking) {
            return
        }
        
        // Prevent rapid successive calls
        val currentTime = System.currentTimeMillis()
        val timeSinceLastCheck = currentTime - lastCheckTime
        // The lastCheckTime > 0 test lets the very first call through. Example: an accepted call
        // at t followed by another at t + 2000 ms means the second is dropped. Only accepted calls
        // update lastCheckTime.
        if (timeSinceLastCheck < MIN_CHECK_INTERVAL_MS && lastCheckTime > 0) {
                  val remainingSeconds = (MIN_CHECK_INTERVAL_MS - timeSinceLastCheck) / 1000
            return
        }

        // Caching the application context lets retries and preference access outlive the caller.
        cachedContext = context.applicationContext
        lastCheckTime = currentTime
        // Setting this before launching means a second call made before the coroutine starts is
        // rejected.
        isChecking = true

        scope.launch {
            performCheck(context)
        }
    }

    /**
     * Dismiss alert and save timestamp for normal updates
     */
    fun dismissAlert() {
        // Save timestamp if it was a normal update that was dismissed
        if (currentUpdateType == "normal") {
            // With no cached context the timestamp is not written, so the normal update can appear
            // again on the next check.
            val context = cachedContext
            if (context != null) {
                val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                val currentTime = System.currentTimeMillis()
                prefs.edit()
                    .putLong(KEY_LAST_NORMAL_UPDATE_SHOWN, currentTime)
                    .apply()
            }
        }
        // Reset current update type and hide the dialog
        currentUpdateType = null
        // False lets observers close the dialog; for alert and default updates this path only
        // clears the type.
        _showUpdateDialog.postValue(false)
    }
}

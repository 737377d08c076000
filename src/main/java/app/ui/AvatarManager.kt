/*
 * Keeps the profile avatar in step across the server, a photo file with its version and email
 * saved in preferences, and Compose state the UI reads. hydrateFromDisk must run first, since it
 * sets appContext, which the file, preference and fetcher calls need. refresh compares server info
 * and the current email with the cached version, bitmap and saved email, then clears, downloads or
 * does nothing. uploadAvatar and removeAvatar change the server copy and start a 20-second
 * cooldown, during which refresh postpones updates whose version differs from the local one.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.avatar.AvatarResponse

object AvatarManager {
    @JvmField
    var initialized = false
    lateinit var appContext: Context
    @JvmField
    var config: MainConfig? = null
    @JvmField
    var started = false
    private var avatarVersion: String? = null
    /**
     * Current account email from refresh, compared with cachedEmailState (the email saved with the
     * photo) to tell whether the cached photo belongs to this account.
     */
    private var emailState by mutableStateOf<String?>(null)
    private var cachedEmailState by mutableStateOf<String?>(null)
    private var avatarInfoState by mutableStateOf<AvatarInfoDto?>(null)
    private var avatarBitmapState by mutableStateOf<ImageBitmap?>(null)
    private var uploadingState by mutableStateOf(false)
    /**
     * One download at a time; fetchedEmail and lastFetchTime throttle repeat downloads of the same
     * value, and cooldownUntil is an elapsedRealtime deadline.
     */
    private var fetchInProgress = false
    private var fetchedEmail: String? = null
    private var lastFetchTime = 0L
    private var cooldownUntil = 0L
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failed launch from cancelling later ones; launches and the handler
     * both run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    @Volatile
    var avatarChangedListener: (() -> Unit)? = null
    var refreshScheduled = false

    fun isUploading() = uploadingState

    /** Called once at start: restores the photo, its version and the account it was saved for. */
    fun hydrateFromDisk(context: Context) {
        appContext = context.applicationContext
        val prefs = getPrefs()
        val version = prefs.getString("v", null)
        // The file is read only when a version was saved; a missing or unreadable file gives a
        // null bitmap.
        val bitmap = if (version != null) decodeBitmap(runCatching { avatarFile().readBytes() }.getOrNull()) else null
        // If nothing decodes, version and cached email stay null, so the next refresh sees no
        // bitmap and downloads again.
        if (bitmap != null) {
            avatarVersion = version
            avatarBitmapState = bitmap.asImageBitmap()
            cachedEmailState = prefs.getString("email", null)
        }
        // Set even when nothing was restored, which lets retryPending proceed.
        initialized = true
    }

    /**
     * True only when a bitmap is loaded, avatar info has a non-null email value, and the photo was
     * saved for the current email.
     */
    fun hasAvatar(): Boolean {
        val bitmap = avatarBitmapState
        return if (bitmap != null) {
            val email = avatarInfoState
            if (email != null && email.email != null) {
                cachedEmailState == emailState
            } else {
                false
            }
        } else {
            false
        }
    }

    fun getAvatarBitmap(): ImageBitmap? = avatarBitmapState

    fun getAvatarInfo(): AvatarInfoDto? = avatarInfoState

    fun getEmail(): String? = emailState

    fun getCachedEmail(): String? = cachedEmailState

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private fun getPrefs(): SharedPreferences = appContext.getSharedPreferences("profile_avatar", 0)

    private fun saveAvatar(
        bytes: ByteArray,
        bitmap: Bitmap,
        version: String
    ) {
        val avatarFile = avatarFile()
        // Writes to photo.tmp and renames it, so photo.jpg is only replaced by a fully written
        // file.
        val isSuccess = runCatching {
            avatarFile.parentFile?.mkdirs()
            val file = File(avatarFile.parentFile, "photo.tmp")
            file.writeBytes(bytes)
            // Some file systems refuse to rename over an existing file, so the old one is deleted
            // and the rename retried; a second failure throws and makes isSuccess false.
            if (!file.renameTo(avatarFile)) {
                avatarFile.delete()
                check(file.renameTo(avatarFile))
            }
        }.isSuccess
        val editor = getPrefs().edit()
        if (isSuccess) {
            editor.putString("v", version)
        } else {
            // Without a saved version, hydrateFromDisk will not load a half-written file on the
            // next start.
            editor.remove("v")
        }
        if (getEmail() != null) {
            editor.putString("email", getEmail())
        } else {
            editor.remove("email")
        }

        editor.apply()
        // Memory is updated even if the disk write failed, so this session still shows the new
        // photo.
        cachedEmailState = getEmail()
        avatarVersion = version
        avatarBitmapState = bitmap.asImageBitmap()
        // Clearing this lifts the 30-second throttle, so the throttle only applies after a
        // download that produced nothing savable.
        fetchedEmail = null
    }

    @JvmStatic
    fun decodeBitmap(bytes: ByteArray?): Bitmap? {
        // Empty input, or input over 1,100,000 bytes, is rejected before decoding; decode errors
        // also yield null.
        if (bytes == null ||
            bytes.isEmpty() ||
            bytes.size > 1100000
        ) {
            return null
        }
        return runCatching {
            BitmapFactory.decodeByteArray(
                bytes,
                0,
                bytes.size
            )
        }.getOrNull()
    }

    private fun setUploading(state: Boolean) {
        uploadingState = state
    }

    private fun setAvatarInfo(info: AvatarInfoDto?) {
        avatarInfoState = info
    }

    /**
     * Re-runs refresh with the stored config, but only after both start and hydration.
     */
    fun retryPending() {
        if (started && initialized) {
            refresh(AvatarParser.parseAvatar(config?.avatar), normalizeEmail(config))
        }
    }

    @JvmStatic
    fun refresh(avatarInfo: AvatarInfoDto?, email: String?) {
        val now = SystemClock.elapsedRealtime()
        val info = avatarInfo?.email
        // Right after an upload or removal the server state may lag, so refreshes wait for the cooldown.
        if (now < cooldownUntil && info != avatarVersion) {
            scheduleRefresh(cooldownUntil - now + 500L)
        } else {
            if (getEmail() != email) emailState = email
            if (getAvatarInfo() != avatarInfo) setAvatarInfo(avatarInfo)
            val currentVersion = avatarVersion
            val hasBitmap = getAvatarBitmap() != null
            val cachedEmailChanged = getCachedEmail() != getEmail()
            val remoteEmail = avatarInfo?.email
            // Example: if remote email equals the version, a bitmap exists and the saved email
            // matches, nothing happens; if any of these differ, the photo is fetched again.
            val action = when {
                avatarInfo == null -> AvatarAction.NONE
                remoteEmail != null ->
                    if (remoteEmail == currentVersion &&
                        hasBitmap &&
                        !cachedEmailChanged
                    ) AvatarAction.NONE else AvatarAction.FETCH
                // Server info exists but has no avatar value while something is cached locally, so
                // the local copy is dropped.
                currentVersion != null || hasBitmap -> AvatarAction.CLEAR
                else -> AvatarAction.NONE
            }
            when (action) {
                AvatarAction.CLEAR -> clear()
                AvatarAction.FETCH -> {
                    val remoteEmail = avatarInfo?.email ?: return
                    if (fetchInProgress) return
                    val fetchTime = SystemClock.elapsedRealtime()
                    // Example: same value fetched at 40,000 ms and now 50,000 ms, so the elapsed
                    // time is 10,000 and a retry is scheduled in 20,000 ms.
                    if (fetchedEmail == remoteEmail) {
                        val elapsedSinceLastFetch = fetchTime - lastFetchTime
                        if (elapsedSinceLastFetch < 30000L) {
                            scheduleRefresh(30000L - elapsedSinceLastFetch)
                            return
                        }
                    }
                    fetchInProgress = true
                    scope.launch {
                        try {
                            val fetcher = AvatarFetcher(appContext)
                            val bytes = withContext(Dispatchers.IO) {
                                fetcher.downloadAvatarBytes(remoteEmail)
                            }
                            // Reached only when the download returns; an exception skips it, so a
                            // thrown download is not throttled.
                            fetchedEmail = remoteEmail
                            lastFetchTime = SystemClock.elapsedRealtime()
                            val bitmap = decodeBitmap(bytes)
                            if (bytes != null && bitmap != null) {
                                saveAvatar(bytes, bitmap, remoteEmail)
                                avatarChangedListener?.invoke()
                            }
                        } catch (error: Exception) {
                            // A failed download keeps the cached avatar as it is.
                        } finally {
                            fetchInProgress = false
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Only one retry is pending at a time, and only while the process is at least STARTED; this
     * method never resets refreshScheduled.
     */
    private fun scheduleRefresh(delayMs: Long) {
        if (!refreshScheduled &&
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            refreshScheduled = true
            // The delay is raised to at least 500 ms; for example, 200 becomes 500.
            mainHandler.postDelayed(ClearCacheTask(1), maxOf(delayMs, 500L))
        }
    }

    /**
     * Leaves avatarInfoState and emailState as they are; only the cached photo, its version and
     * saved email go.
     */
    fun clear() {
        runCatching {
            avatarFile().delete()
        }
        getPrefs()
            .edit()
            .remove("v")
            .remove("email")
            .apply()
        cachedEmailState = null
        avatarVersion = null
        avatarBitmapState = null
    }

    suspend fun uploadAvatar(
        uri: Bitmap
    ): String? {
        // Returns null without doing anything when an upload or removal is already running;
        // otherwise null means success and a string is the error message.
        if (uploadingState) return null
        setUploading(true)
        return try {
            // A null compression result returns the configured "fail open" message.
            val avatarBytes = withContext(Dispatchers.Default) {
                AvatarUpload.compress(uri)
            } ?: return ConfigStore.getConfigValue(
                "profile_avatar_fail_open",
                "Не получилось открыть это фото. Выберите другое"
            )

            val encodedAvatar = withContext(Dispatchers.Default) {
                    AvatarUpload.encode(
                        avatarBytes
                    )
                }

            val fetcher = AvatarFetcher(appContext)
            val result: AvatarResponse = withContext(Dispatchers.IO) {
                    fetcher.uploadAvatar(
                        encodedAvatar!!
                    )
                } ?: return ConfigStore.getConfigValue(
                "profile_avatar_fail_network",
                "Нет связи с сервером. Попробуйте ещё раз"
            )

            val avatar = AvatarParser.parseAvatar(result.avatar)
            val avatarVersionId = avatar?.email
            if (result.status == true &&
                avatarVersionId != null
            ) {
                // Example: success at 100,000 ms sets the deadline to 120,000; a refresh at
                // 105,000 with another version is postponed by 15,500 ms.
                cooldownUntil = SystemClock.elapsedRealtime() + 20000L
                setAvatarInfo(avatar)
                val bitmap = decodeBitmap(
                    avatarBytes
                )
                saveAvatar(
                    avatarBytes,
                    bitmap ?: uri,
                    avatarVersionId
                )
                avatarChangedListener?.invoke()
                null
            } else {
                val typeError = result.typeError
                val message = result.message
                val defaultNetworkMessage =
                    ConfigStore.getConfigValue(
                        "profile_avatar_fail_network",
                        "Нет связи с сервером. Попробуйте ещё раз"
                    )
                val defaultUnavailableMessage =
                    ConfigStore.getConfigValue(
                        "profile_avatar_fail_unavailable",
                        "Сейчас недоступно, попробуйте позже"
                    )
                val trimmedMessage = message?.trim()?.takeIf { it.isNotEmpty() }

                when {
                    trimmedMessage != null -> trimmedMessage

                    typeError == "disabled" ||
                            typeError == "rate_limited" -> defaultUnavailableMessage

                    else -> defaultNetworkMessage
                }
            }
        } finally {
            setUploading(false)
        }
    }

    suspend fun removeAvatar(): String? {
        if (uploadingState) return null
        setUploading(true)
        return try {
            val fetcher = AvatarFetcher(appContext)
            val response: AvatarResponse? =
                withContext(Dispatchers.IO) {
                    fetcher.deleteAvatar()
                }
            // A null response, as when the request fails, also takes this path and yields the
            // remove or unavailable message.
            if (response?.status != true) {
                val error = response?.typeError
                val defaultRemoveMessage =
                    ConfigStore.getConfigValue(
                        "profile_avatar_fail_remove",
                        "Не получилось убрать фото. Попробуйте ещё раз"
                    )
                val defaultUnavailableMessage =
                    ConfigStore.getConfigValue(
                        "profile_avatar_fail_unavailable",
                        "Сейчас недоступно, попробуйте позже"
                    )

                when (error) {
                    "disabled",
                    "rate_limited" -> defaultUnavailableMessage

                    else -> defaultRemoveMessage
                }
            } else {
                cooldownUntil = SystemClock.elapsedRealtime() + 20000L
                clear()
                val avatar = AvatarParser.parseAvatar(response.avatar)
                // Falls back to the previous info with the email value set to null, so a later
                // refresh does not download the removed photo again.
                setAvatarInfo(
                    avatar ?: avatarInfoState?.copy(
                        email = null
                    )
                )
                avatarChangedListener?.invoke()
                null
            }
        } finally {
            setUploading(false)
        }
    }

    /**
     * The same path is used by the reader, writer and clear; saveAvatar writes its temp file in
     * the same folder.
     */
    private fun avatarFile(): File {
        return File(appContext.filesDir, "profile_avatar/photo.jpg")
    }

    @JvmStatic
    fun normalizeEmail(config: MainConfig?): String? {
        // Returns null when the config is active; otherwise the resolved email is trimmed and
        // lowercased with Locale.ROOT, so comparisons don't depend on the device language.
        if (config?.isActive == true) {
            return null
        }
        return SubscriptionOverride
            .resolveEmail(AppUtils.emailAccount(config))
            ?.trim()
            ?.lowercase(Locale.ROOT)
    }
}

package app.ui

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the avatar, decodes it into a bitmap and publishes it to [AvatarManager], or clears
 * the avatar when the account has none. [finish] always runs: it clears the uploading flag and
 * schedules a follow-up refresh when the current avatar is outdated, missing or belongs to
 * another account.
 */
internal class AvatarSyncTask(private val cacheKey: String) {

    suspend fun run() {
        try {
            val ctx = AvatarManager.appContext
            val fetcher = AvatarFetcher(ctx)
            val response = withContext(Dispatchers.IO) { SafeRequestRunner { fetcher.getAvatar() } }
            // A missing or failed response records the cache key and time, then returns; the
            // finally block still runs finish(), which compares fetchedEmail with the avatar id to
            // pick its retry delay.
            if (response == null || response.status != true) {
                AvatarManager.fetchedEmail = cacheKey
                AvatarManager.lastFetchTime = SystemClock.elapsedRealtime()
                return
            }
            val info = AvatarParser.parse(response.avatar)
            val avatarId = info?.avatarId
            if (avatarId != null) {
                val bytes = withContext(Dispatchers.Default) { AvatarResponseHandler(response)() }
                val bmp = withContext(Dispatchers.Default) { ByteEncodeTask(bytes)() }
                // The avatar is published only when both bytes and bitmap exist; otherwise the
                // attempt is recorded like a failed fetch and the current avatar is kept.
                if (bytes != null && bmp != null) {
                    AvatarManager.setAvatarInfo(info)
                    AvatarManager.saveAvatar(bytes, bmp, avatarId)
                } else {
                    AvatarManager.fetchedEmail = cacheKey
                    AvatarManager.lastFetchTime = SystemClock.elapsedRealtime()
                }
            } else {
                // A null avatar id means the account has no avatar, so any parsed info is stored
                // before clearing.
                info?.let { AvatarManager.setAvatarInfo(it) }
                AvatarManager.clear()
            }
        } finally {
            finish()
        }
    }

    private fun finish() {
        AvatarManager.uploading = false
        val currentId = AvatarManager.getAvatarInfo()?.avatarId
        if (currentId != null &&
            (currentId != AvatarManager.avatarVersion ||
                AvatarManager.getAvatarBitmap() == null ||
                AvatarManager.getCachedEmail() != AvatarManager.getEmail())
        ) {
            // The wait is 30,000 ms when fetchedEmail equals the current avatar id, otherwise
            // 1,000 ms.
            val delayMs = if (AvatarManager.fetchedEmail == currentId) 30_000L else 1_000L
            AvatarManager.scheduleRefresh(delayMs)
        }
    }
}

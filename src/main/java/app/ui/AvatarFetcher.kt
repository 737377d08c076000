package app.ui

import android.content.Context
import android.util.Base64
import ru.telviren.android.avatar.AvatarResponse

/** The avatar endpoints through the app's API client; each call gives null when it fails. */
class AvatarFetcher(val appContext: Context) {

    suspend fun uploadAvatar(encodedAvatar: String): AvatarResponse? =
        QueryCoroutine(this, encodedAvatar).invoke() as AvatarResponse?

    suspend fun deleteAvatar(): AvatarResponse? =
        handleResult(this, SessionStore.getInstance(appContext).deleteAvatar())

    /** The photo bytes of version [avatarId], or null when the server holds another one. */
    suspend fun downloadAvatarBytes(avatarId: String): ByteArray? {
        val response = handleResult(this, SessionStore.getInstance(appContext).getAvatar()) ?: return null
        if (response.status != true || AvatarParser.parseAvatar(response.avatar)?.email != avatarId) return null
        return response.image?.let { Base64.decode(it, Base64.NO_WRAP) }
    }
}

/** The reply of a successful call, else null. */
internal fun handleResult(owner: AvatarFetcher, result: ApiResult<AvatarResponse>): AvatarResponse? =
    (result as? ApiResult.Success)?.response

/** Turns a picked photo into what /avatar_set takes. */
object AvatarUpload {
    /** JPEG bytes of [bitmap], or null when it can't be compressed. */
    fun compress(bitmap: android.graphics.Bitmap): ByteArray? = runCatching {
        val out = java.io.ByteArrayOutputStream()
        check(bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out))
        out.toByteArray()
    }.getOrNull()

    fun encode(bytes: ByteArray): String? = Base64.encodeToString(bytes, Base64.NO_WRAP)
}

/** Posted by AvatarManager.scheduleRefresh: runs the pending refresh. */
class ClearCacheTask(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            AvatarManager.refreshScheduled = false
            AvatarManager.retryPending()
        }
    }
}

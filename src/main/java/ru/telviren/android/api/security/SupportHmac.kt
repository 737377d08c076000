package ru.telviren.android.api.security

import ru.telviren.android.security.NativeBridge

/** The X-HMAC-Signature of support chat requests. */
object SupportHmac {
    /**
     * The native library's signature of the support message text (id [NativeBridge.ID_SUPPORT_HMAC_MSG])
     * with no timestamp or nonce. Any failure becomes a SecurityException, which SupportApiService
     * reports as HmacFailed.
     */
    fun create(): String = try {
        NativeBridge.d(NativeBridge.b(NativeBridge.ID_SUPPORT_HMAC_MSG).toByteArray(), 0L, "", false)!!
    } catch (e: Throwable) {
        throw SecurityException("Failed to sign the support request", e)
    }
}

package ru.telviren.android.security

/**
 * JNI bridge to the native dedsec library.
 */
object NativeBridge {
    /**
     * Evaluated once, on first access to the object. A failed load (no library or no matching ABI)
     * is caught and yields false rather than throwing. Calling any external function while this is
     * false throws UnsatisfiedLinkError.
     */
    @JvmStatic
    val available: Boolean = runCatching { System.loadLibrary("dedsec") }.isSuccess

    @JvmStatic
    external fun a(sig: ByteArray)

    /** Returns the string with the given id. */
    @JvmStatic
    external fun b(id: Int): String

    /** Returns the bytes with the given id. */
    @JvmStatic
    external fun c(id: Int): ByteArray

    /** Native request signing. */
    @JvmStatic
    external fun d(body: ByteArray, ts: Long, nonce: String, sec: Boolean): String?

    @JvmStatic
    external fun e(plain: String): String

    @JvmStatic
    external fun f(plain: String): String

    @JvmStatic
    external fun g(): String

    @JvmStatic
    external fun h(plain: String): String

    @JvmStatic
    external fun i(): Boolean

    @JvmStatic
    external fun j(binding: ByteArray)

    const val ID_GOOGLE_MANIFEST_URL = 178
    const val ID_API_PATH_V4 = 132
    const val ID_API_PATH_LEGACY = 113
    const val ID_SUPPORT_HMAC_MSG = 73
    const val ID_DEFAULT_DOMAIN = 102
    const val ID_HMAC_PRIMARY = 17
    const val ID_HMAC_SECONDARY = 39
    const val ID_AES_KEY_B64 = 58
    const val ID_LEGACY_SALT = 147
    const val ID_DOMAIN_FETCH_URL = 91
}

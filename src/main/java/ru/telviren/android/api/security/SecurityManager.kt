package ru.telviren.android.api.security

import ru.telviren.android.security.NativeBridge

/**
 * Request signing and vendor-id encryption, both done by the native library.
 */
object SecurityManager {
    /** The X-HMAC-Signature of a request: body, timestamp in seconds and nonce, primary key. */
    fun generateEnhancedHMAC(body: ByteArray, timestamp: Long, nonce: String): String =
        NativeBridge.d(body, timestamp, nonce, false) ?: throw SecurityException("No signature")

    /** The same signature under the secondary key. */
    fun generateEnhancedSecondaryHMAC(body: ByteArray, timestamp: Long, nonce: String): String =
        NativeBridge.d(body, timestamp, nonce, true) ?: throw SecurityException("No signature")

    fun encryptVendorID(vendorId: String): String = NativeBridge.e(vendorId)
}

/*
 * Encrypts a vendor ID with AES-GCM, using a key read from ApiKeys, and returns Base64 of the IV
 * followed by the ciphertext and tag.
 */
package ru.telviren.android.api.security

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import ru.telviren.android.config.ApiKeys

object SupportEncryption {
    private const val TAG = "SupportEncryption"

    private const val GCM_TAG_LENGTH = 128
    fun encryptVendorID(vendorId: String): String {
        return try {

            val aesKeyBase64 = ApiKeys.SUPPORT_AES_KEY
            val aesKey = Base64.decode(aesKeyBase64, Base64.DEFAULT)
            // A 16-byte key is doubled to get a 32-byte AES key
            val key = if (aesKey.size == 16) aesKey + aesKey else aesKey
            val keySpec = SecretKeySpec(key, "AES")

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")

            // No IV is passed here, so the provider picks a fresh random one, and the same vendor
            // ID encrypts differently on each call.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)

            val iv = cipher.iv

            // Kotlin encodes the string as UTF-8, and GCM appends its authentication tag to the
            // output.
            val ciphertext = cipher.doFinal(vendorId.toByteArray())

            // The IV is sent in front of the ciphertext
            val combined = iv + ciphertext

            val base64 = Base64.encodeToString(combined, Base64.NO_WRAP)

            base64.take(20)
            base64

        } catch (e: Exception) {

            e.message
            // Any failure, such as an unsupported key length, comes out as SecurityException,
            // which SupportApiService turns into EncryptionFailed.
            throw SecurityException("Failed to encrypt vendor ID for support", e)
        }
    }
}

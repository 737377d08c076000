package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * A fingerprint that binds requests to this install on this device: SHA-256 over the Android ID,
 * the package name and the device model.
 */
object DeviceBinding {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun deviceFingerprint(context: Context): ByteArray {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val source = "$androidId|${context.packageName}|${Build.MANUFACTURER}|${Build.MODEL}"
        return MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
    }
}

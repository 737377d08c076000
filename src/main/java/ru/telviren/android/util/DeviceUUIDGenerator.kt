/*
 * Supplies a per-install device identifier. getDeviceUUID returns the value stored in
 * SharedPreferences and builds one only when none is stored. Building joins ANDROID_ID with
 * several Build properties, strips the spaces and hashes the result into a name-based UUID, so the
 * same inputs always give the same string.
 */
package ru.telviren.android.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.content.edit
import java.util.UUID

class DeviceUUIDGenerator(private val context: Context) {

    private fun generateUniqueID(): String {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        val uniqueID = StringBuilder().apply {
            // A null ANDROID_ID is appended as the text "null".
            append(androidId)
            append(Build.BOARD)
            append(Build.BRAND)
            append(Build.DEVICE)
            append(Build.HARDWARE)
            append(Build.MANUFACTURER)
            append(Build.MODEL)
            append(Build.PRODUCT)
            append(Build.FINGERPRINT)
        }.toString()

        val cleanUniqueID = uniqueID.replace(" ", "")

        // nameUUIDFromBytes makes an MD5-based (version 3) UUID; Kotlin's toByteArray encodes as
        // UTF-8.
        return UUID.nameUUIDFromBytes(cleanUniqueID.toByteArray()).toString()
    }


    fun getDeviceUUID(): String {
        val prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE)
        var deviceUUID = prefs.getString("device_id", null)

        // If the preferences are cleared, the value is regenerated; it matches the old one unless
        // a property such as FINGERPRINT has changed since.
        if (deviceUUID == null) {
            deviceUUID = generateUniqueID()

            prefs.edit { putString("device_id", deviceUUID) }
        }

        return deviceUUID
    }
}

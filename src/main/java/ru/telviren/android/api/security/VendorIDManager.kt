/*
 * Gives each install a stable vendor ID and caches it in the private "vendor_prefs" file. The
 * first lookup reuses an ID stored under "device_id", or else gets one from DeviceUUIDGenerator.
 * It then saves that ID, so later calls return it unchanged until clearVendorID removes it.
 */
package ru.telviren.android.api.security

import android.content.Context
import android.content.SharedPreferences
import ru.telviren.android.util.DeviceUUIDGenerator

class VendorIDManager(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getVendorID(): String {

        // An empty stored string counts as absent, so the ID is derived again.
        val saved = prefs.getString(KEY_VENDOR_ID, null)
        if (!saved.isNullOrEmpty()) {
            return saved
        }

        var installId = context.getSharedPreferences("device_id", Context.MODE_PRIVATE)
            .getString("device_id", null)

        if (installId.isNullOrEmpty()) {

            val deviceUUIDGenerator = DeviceUUIDGenerator(context)
            installId = deviceUUIDGenerator.getDeviceUUID()
            installId.take(8)
        } else {

            installId.take(8)
        }

        // apply writes to disk asynchronously, but the in-memory value is already visible to the
        // next getString.
        prefs.edit().putString(KEY_VENDOR_ID, installId).apply()
        return installId
    }

    fun getEncryptedVendorID(): String {
        val vendorID = getVendorID()
        return SecurityManager.encryptVendorID(vendorID)
    }

    fun clearVendorID() {
        prefs.edit().remove(KEY_VENDOR_ID).apply()
    }

    fun hasVendorID(): Boolean {
        return !prefs.getString(KEY_VENDOR_ID, null).isNullOrEmpty()
    }

    companion object {
        private const val PREFS_NAME = "vendor_prefs"
        private const val KEY_VENDOR_ID = "vendor_id"
        private const val TAG = "VendorIDManager"

        @Volatile
        private var instance: VendorIDManager? = null

        /**
         * Double-checked locking keeps a single instance, and it holds only the application
         * context, so no Activity is retained.
         */
        fun getInstance(context: Context): VendorIDManager {
            return instance ?: synchronized(this) {
                instance ?: VendorIDManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}

/*
 * Keeps IP range files in the app's files directory. ensureGeoDataFiles seeds ru_cidrs.txt from
 * bundled assets, and syncIfVersionChanged downloads geoip_cache.txt when the server reports a new
 * version. Both store their version in one SharedPreferences file only after the file is on disk,
 * so an interrupted write is redone on a later call. A successful download is also pushed into the
 * running backend.
 */
package ru.telviren.android.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import ru.telviren.android.Application
import ru.telviren.android.api.service.ApiService
import ru.telviren.android.backend.XrayBackend

object GeoDataManager {
    private const val TAG = "geoip_cache"
    private const val RU_CIDRS_FILE = "ru_cidrs.txt"
    private const val CACHE_FILE = "geoip_cache.txt"
    private const val CACHE_TMP_FILE = "geoip_cache.tmp"
    private const val PREFS_NAME = "geo_data_prefs"
    private const val KEY_ASSET_VERSION = "geo_data_version"
    private const val KEY_GEOIP_VERSION = "geoip_backend_version"
    /**
     * Any stored asset version below this number makes ensureGeoDataFiles copy the bundled file
     * again.
     */
    private const val ASSET_VERSION = 3

    /**
     * Allows one download at a time; a concurrent caller gets false at once instead of waiting.
     */
    private val fetching = AtomicBoolean(false)

    /**
     * Finds the private backend field of the Application instance by reflection. A backend that is
     * not an XrayBackend, or any exception, leaves the live data unchanged without reporting it.
     */
    private fun updateGoMatcherLive(geoIpData: String) {
        try {
            val backendField = Application::class.java
                .getDeclaredField("backend")
                .apply { isAccessible = true }
            val instance = backendField.get(Application.get())
            if (instance is XrayBackend) {
                instance.updateGeoIPData(geoIpData)
            }
        } catch (_: Exception) {
        }
    }

    fun ensureGeoDataFiles(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val storedVersion = prefs.getInt(KEY_ASSET_VERSION, 0)

        val ruCidrsFile = File(context.filesDir, RU_CIDRS_FILE)
        val cacheFile = File(context.filesDir, CACHE_FILE)

        // A downloaded cache over 100 bytes skips the copy even when the stored asset version is
        // older.
        if (cacheFile.exists() && cacheFile.length() > 100) {
            return
        }
        // An unset version reads as 0, so the first run copies; a deleted file is copied again
        // even at version 3.
        if (storedVersion >= ASSET_VERSION && ruCidrsFile.exists()) {
            return
        }

        try {
            context.assets.open(RU_CIDRS_FILE).use { input ->
                FileOutputStream(ruCidrsFile).use { output ->
                    input.copyTo(output, bufferSize = 8192)
                    output.fd.sync()
                }
            }
            prefs.edit().putInt(KEY_ASSET_VERSION, ASSET_VERSION).apply()
        } catch (e: Exception) {
            // Copy failures are ignored; the next call retries.
            e.message
        }
    }

    fun getAssetsPath(context: Context): String = context.filesDir.absolutePath

    suspend fun syncIfVersionChanged(context: Context, version: String?): Boolean {
        if (version.isNullOrBlank()) return false

        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val storedVersion = prefs.getString(KEY_GEOIP_VERSION, null)
        if (storedVersion == version) return false

        if (!fetching.compareAndSet(false, true)) return false

        return try {
            val data = ApiService.getInstance(context).fetchGeoIP() ?: return false
            if (data.isBlank()) return false

            // Only non-blank lines not starting with # count. Below 1000 the data is dropped and
            // the version is not stored, so the next call fetches again.
            val lineCount = data.lineSequence().count { it.isNotBlank() && !it.startsWith("#") }
            if (lineCount < 1000) return false

            val cacheFile = File(context.filesDir, CACHE_FILE)
            val tmpFile = File(context.filesDir, CACHE_TMP_FILE)
            // Writes and syncs a temp file before renaming it over the cache. If the rename fails,
            // it copies and deletes instead.
            tmpFile.writeText(data)
            // Append mode opens the file without truncating the text just written, only to sync
            // it.
            FileOutputStream(tmpFile, true).use { it.fd.sync() }
            if (!tmpFile.renameTo(cacheFile)) {
                tmpFile.copyTo(cacheFile, overwrite = true)
                tmpFile.delete()
            }

            prefs.edit().putString(KEY_GEOIP_VERSION, version).apply()
            updateGoMatcherLive(data)
            true
        } catch (e: Exception) {
            e.message
            false
        } finally {
            fetching.set(false)
        }
    }
}

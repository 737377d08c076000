/*
 * Decides which API base URL the app uses and keeps the last good one in the domain_cache shared
 * preferences. getCurrentDomain serves the cache while the last successful fetch is under 30
 * seconds old, and otherwise calls fetchDomainWithRetry. That method asks fetchFromRemote and, on
 * success, stores the URL, stamps the time and zeroes the failure counter. On failure it bumps the
 * counter and falls back to the cached URL, then the built-in default, with every cache read
 * validated again.
 */
package ru.telviren.android.api

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

import java.net.URL
import java.util.concurrent.TimeUnit

import ru.telviren.android.api.models.DomainResponse
import ru.telviren.android.config.ApiKeys

/**
 * Dynamic domain manager with async fetch, retry logic, and local persistence.
 */
object DomainManager {

    /**
     * What DomainResolver keeps about the API host: the domain in use and when it was switched to
     * and last reached, the manifest checks (last time, failures in a row), the transport failures
     * on the current host and until when it counts as dead, and the host kept out during a grace
     * period after it went down.
     */
    @kotlinx.serialization.Serializable
    data class State(
        var domain: String? = null,
        var switchedAt: Long = 0L,
        var lastReachableAt: Long = 0L,
        var lastCheckAt: Long = 0L,
        var failedChecks: Int = 0,
        var transportFailures: Int = 0,
        var deadUntil: Long = 0L,
        var graceHost: String? = null,
        var graceUntil: Long = 0L,
    )

    private const val TAG = "DomainManager"
    private const val PREF_NAME = "domain_cache"
    private const val PREF_KEY_CACHED_DOMAIN = "cached_api_domain"
    private const val PREF_KEY_LAST_FETCH_TIME = "domain_last_fetch_time"
    private const val PREF_KEY_FETCH_FAILURES = "domain_fetch_failures"

    /**
     * Only a successful fetch moves the timestamp this interval is measured from, so after a
     * failure every getCurrentDomain call tries the network again.
     */
    private const val MIN_FETCH_INTERVAL_MS = 30_000L
    private const val DOMAIN_FETCH_TIMEOUT_MS = 2000L
    /**
     * With a value of 1, fetchDomainWithRetry makes a single request and never reaches its delay.
     */
    private const val MAX_RETRIES = 1
    private const val RETRY_DELAY_MS = 2000L

    internal val DOMAIN_FETCH_URL = ApiKeys.DOMAIN_FETCH_URL
    private val DEFAULT_DOMAIN = ApiKeys.DEFAULT_DOMAIN

    /**
     * Unknown fields in the response are skipped and lenient parsing accepts relaxed JSON syntax;
     * text that still fails to decode is handled by the plain-text fallback in fetchFromRemote.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Example: a fetch stamped at 100_000 and now at 120_000 gives 20_000, under 30_000, so the
     * cache is used; a missing stamp reads as 0 and allows a fetch.
     */
    private fun shouldFetch(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val lastFetchTime = prefs.getLong(PREF_KEY_LAST_FETCH_TIME, 0L)
        val now = System.currentTimeMillis()
        return now - lastFetchTime >= MIN_FETCH_INTERVAL_MS
    }

    private fun loadFromCache(context: Context): String? {
        return try {
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val cached = prefs.getString(PREF_KEY_CACHED_DOMAIN, null)
            // A stored value that no longer parses as an http or https URL is treated as absent,
            // so callers fall through to the default.
            if (cached != null && validateDomain(cached)) cached else null
        } catch (e: Exception) {
            null
        }
    }

    private fun saveToCache(context: Context, domain: String) {
        try {
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            prefs.edit()
                .putString(PREF_KEY_CACHED_DOMAIN, domain)
                .apply()
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun updateFetchTime(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putLong(PREF_KEY_LAST_FETCH_TIME, System.currentTimeMillis())
            .apply()
    }

    private fun incrementFailureCount(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val current = prefs.getInt(PREF_KEY_FETCH_FAILURES, 0)
        prefs.edit()
            .putInt(PREF_KEY_FETCH_FAILURES, current + 1)
            .apply()
    }

    private fun resetFailureCount(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putInt(PREF_KEY_FETCH_FAILURES, 0)
            .apply()
    }

    private fun validateDomain(domain: String): Boolean {
        return try {
            val url = URL(domain)
            url.protocol in listOf("http", "https") && url.host.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    private suspend fun fetchFromRemote(): String? {
        return withContext(Dispatchers.IO) {
            val client = OkHttpClient.Builder()
                .connectTimeout(DOMAIN_FETCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(DOMAIN_FETCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(DOMAIN_FETCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build()

            val request = Request.Builder()
                .url(DOMAIN_FETCH_URL)
                .method("GET", null)
                .build()

            try {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val body = response.body?.string()
                        if (body != null) {
                            // Either a JSON object with a "domain" field or the plain domain text
                            val domain = try {
                                json.decodeFromString(DomainResponse.serializer(), body).domain
                            } catch (e: Exception) {
                                // Any body that is not decodable JSON is taken as the URL text
                                // itself, trimmed of surrounding whitespace, and must still pass
                                // validateDomain.
                                body.trim().toString()
                            }
                            if (validateDomain(domain)) {
                                return@withContext domain
                            }
                        }
                    }
                }
                // Reached for a non-2xx status, a missing body or a value that fails validation;
                // network errors land in the catch and also give null.
                null
            } catch (e: Exception) {
                null
            }
        }
    }

    private suspend fun fetchDomainWithRetry(context: Context): String {
        for (attempt in 1..MAX_RETRIES) {
            val result = fetchFromRemote()
            if (result != null) {
                // Cache, timestamp and counter are written together only on success, which is what
                // lets shouldFetch hold off further requests for 30 seconds.
                saveToCache(context, result)
                updateFetchTime(context)
                resetFailureCount(context)
                return result
            }
            if (attempt < MAX_RETRIES) {
                delay(RETRY_DELAY_MS)
            }
        }

        // Within this object the counter is read only by getStats; the URL returned below is the
        // last good one, not a fresh fetch.
        incrementFailureCount(context)
        return loadFromCache(context) ?: DEFAULT_DOMAIN
    }

    /**
     * Get the currently active API domain.
     */
    suspend fun getCurrentDomain(context: Context): String {
        if (!shouldFetch(context)) {
            return getCachedDomain(context)
        }
        return fetchDomainWithRetry(context)
    }

    /**
     * Get the cached domain (sync).
     */
    fun getCachedDomain(context: Context): String {
        return loadFromCache(context) ?: DEFAULT_DOMAIN
    }

    /**
     * Force refresh the domain from remote.
     */
    suspend fun refreshDomain(context: Context): String {
        // Skips the 30-second check in shouldFetch, so every call goes to the network.
        return fetchDomainWithRetry(context)
    }

    /**
     * Clear domain cache and reset state.
     */
    fun clearCache(context: Context) {
        // Removes every key in domain_cache, the fetch time included, so the next getCurrentDomain
        // call fetches and getCachedDomain returns the default until one succeeds.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    /**
     * Get statistics about domain fetching.
     */
    fun getStats(context: Context): Map<String, Any> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val lastFetchTime = prefs.getLong(PREF_KEY_LAST_FETCH_TIME, 0L)
        val failureCount = prefs.getInt(PREF_KEY_FETCH_FAILURES, 0)
        // cached_domain is read raw without validateDomain, and with no fetch on record
        // time_since_fetch_ms equals the current epoch time in milliseconds.
        return mapOf(
            "cached_domain" to (prefs.getString(PREF_KEY_CACHED_DOMAIN, null) ?: "none"),
            "last_fetch_time" to lastFetchTime,
            "failure_count" to failureCount,
            "time_since_fetch_ms" to (System.currentTimeMillis() - lastFetchTime)
        )
    }
}

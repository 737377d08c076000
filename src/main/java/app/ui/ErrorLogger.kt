package app.ui

import android.util.Log
import okhttp3.Interceptor

/**
 * Where the API client reports transport failures: to logcat, and as a network interceptor that
 * logs each reply with an error status.
 */
object ErrorLogger {
    private const val TAG = "TelviRen/Api"

    @JvmStatic
    fun log(error: Throwable) {
        Log.w(TAG, error.toString())
    }

    @JvmField
    val interceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) Log.w(TAG, "HTTP ${response.code} ${chain.request().url.encodedPath}")
        response
    }
}

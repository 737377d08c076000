/*
 * Runs SessionStore's unlinkEmail for the app context and returns its result.
 */
package app.ui

import android.content.Context

class SessionInitCoroutine(private val appContext: Context) {

    suspend fun run(): Any {
        val limiter = SessionStore.getInstance(this.appContext)
        return limiter.unlinkEmail()
    }
}

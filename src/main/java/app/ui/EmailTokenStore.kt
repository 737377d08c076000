package app.ui

import android.content.Context

/** The restore token an e-mail confirmation hands out, kept until it expires. */
class EmailTokenStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("email_token", Context.MODE_PRIVATE)

    /** A token and the epoch millisecond at which it stops being valid. */
    data class Token(val value: String, val expiresAt: Long)

    fun loadToken(): Token? {
        val value = prefs.getString("token", null) ?: return null
        return Token(value, prefs.getLong("expires_at", 0L))
    }

    fun saveToken(value: String, expiresAt: Long) {
        prefs.edit().putString("token", value).putLong("expires_at", expiresAt).apply()
    }
}

/*
 * Keeps one registration flag in private shared preferences, reading false until it is set; init
 * must run before isRegistered or setRegistered, or the lateinit field throws when accessed.
 */
package ru.telviren.android.util

import android.content.Context
import android.content.SharedPreferences

object AppState {
    private const val PREF_NAME = "AppPreferences"
    private const val KEY_IS_REGISTERED = "reg_request_done"

    private lateinit var sharedPreferences: SharedPreferences

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun isRegistered(): Boolean {
        return sharedPreferences.getBoolean(KEY_IS_REGISTERED, false)
    }

    fun setRegistered(registered: Boolean) {
        // apply writes in the background, so this returns before the value reaches disk.
        sharedPreferences.edit().putBoolean(KEY_IS_REGISTERED, registered).apply()
    }
}

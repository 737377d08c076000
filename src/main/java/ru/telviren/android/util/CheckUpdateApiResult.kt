/*
 * Outcome of an update check: the parsed update info, or an error message.
 */
package ru.telviren.android.util

sealed class CheckUpdateApiResult {
    data class Success(val updateInfo: UpdateInfo) : CheckUpdateApiResult()
    data class Error(val message: String) : CheckUpdateApiResult()
}

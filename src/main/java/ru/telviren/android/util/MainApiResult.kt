/*
 * Result type holding either JSON text on success or an error message.
 */
package ru.telviren.android.util

sealed class MainApiResult {
    data class Success(val jsonData: String) : MainApiResult()
    data class Error(val message: String) : MainApiResult()
}

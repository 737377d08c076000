/*
 * Outcome of registration: a numeric result, or an error message.
 */
package ru.telviren.android.util

sealed class RegApiResult {
    data class Success(val result: Int) : RegApiResult()
    data class Error(val message: String) : RegApiResult()
}

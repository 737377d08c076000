/*
 * Models an error reply decoded with kotlinx.serialization; JSON fields that are absent take their
 * defaults, so success reads false unless sent.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIError(
    @SerialName("error_code") val errorCode: String? = null,
    val title: String? = null,
    val message: String? = null,
    val details: String? = null,
    val success: Boolean = false,
    val status: Int? = null,
) {
    /**
     * Builds an error from status, code and message only, with title and details null and success
     * false.
     */
    constructor(status: Int?, errorCode: String?, message: String?) :
            this(errorCode, null, message, null, false, status)

    companion object {
        // Copies every field of error except title and message, which are replaced even when null.
        fun withTitleAndMessage(error: APIError, title: String?, message: String?): APIError {
            return APIError(
                error.errorCode,
                title,
                message,
                error.details,
                error.success,
                error.status
            )
        }
    }
}

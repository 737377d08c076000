/*
 * Holds a serializable response whose fields are all nullable and default to null, with snake_case
 * keys mapped to camelCase properties; the extra constructor fills in only status, expiry minutes
 * and error type.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the input decodes as null.
 */
@Serializable
data class MoveCodeResponse(
    val status: Boolean? = null,
    @SerialName("expires_min") val expiresMin: Int? = null,
    @SerialName("type_error") val typeError: String? = null,
    @SerialName("wait_minutes") val waitMinutes: Int? = null,
    val result: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val request: String? = null,
) {
    // Leaves the remaining fields empty.
    constructor(
        status: Boolean?,
        expiresMin: Int? = null,
        typeError: String? = null,
    ) : this(status, expiresMin, typeError, null, null, null, null, null)
}

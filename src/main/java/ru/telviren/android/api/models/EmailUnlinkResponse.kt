/*
 * Models a decoded JSON reply with a status flag, message, title, error type and integer result.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class EmailUnlinkResponse(
    val status: Boolean? = null,
    val message: String? = null,
    val title: String? = null,
    @SerialName("type_error") val typeError: String? = null,
    val result: Int? = null,
)

/*
 * Describes a JSON reply decoded with kotlinx.serialization, where snake_case keys map to
 * camelCase properties.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a reply that leaves out any key still decodes.
 */
@Serializable
data class EmailClaimResponse(
    val status: Boolean? = null,
    @SerialName("date_sub") val dateSub: String? = null,
    @SerialName("email_masked") val emailMasked: String? = null,
    @SerialName("email_changed") val emailChanged: Boolean? = null,
    @SerialName("type_error") val typeError: String? = null,
    val result: Int? = null,
    val title: String? = null,
    val message: String? = null,
)

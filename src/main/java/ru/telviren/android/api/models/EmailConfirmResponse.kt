/*
 * Holds a server reply about email confirmation, decoded by kotlinx.serialization, with snake_case
 * JSON keys mapped to Kotlin names through SerialName.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding still succeeds when a key is absent
 * from the JSON, and that property is simply left null.
 */
@Serializable
data class EmailConfirmResponse(
    val status: Boolean? = null,
    @SerialName("email_masked") val emailMasked: String? = null,
    @SerialName("restore_token") val restoreToken: String? = null,
    val subs: List<EmailSub>? = null,
    @SerialName("other_email_masked") val otherEmailMasked: String? = null,
    @SerialName("type_error") val typeError: String? = null,
    @SerialName("attempts_left") val attemptsLeft: Int? = null,
    @SerialName("wait_minutes") val waitMinutes: Int? = null,
    val result: Int? = null,
    val title: String? = null,
    val message: String? = null
)

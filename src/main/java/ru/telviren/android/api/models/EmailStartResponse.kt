/*
 * Describes a JSON reply decoded with kotlinx.serialization. Every property is nullable and
 * defaults to null, so a key missing from the payload leaves that property null instead of failing
 * decoding.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys map to camelCase properties through SerialName, and the remaining
 * properties use their own names as keys.
 */
@Serializable
data class EmailStartResponse(
    val status: Boolean? = null,
    @SerialName("no_code") val noCode: Boolean? = null,
    @SerialName("expires_min") val expiresMin: Int? = null,
    @SerialName("resend_sec") val resendSec: Int? = null,
    @SerialName("code_length") val codeLength: Int? = null,
    @SerialName("slow_hint") val slowHint: String? = null,
    val email: String? = null,
    @SerialName("type_error") val typeError: String? = null,
    @SerialName("wait_sec") val waitSec: Int? = null,
    val result: Int? = null,
    val title: String? = null,
    val message: String? = null,
)

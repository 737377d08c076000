package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ответ API
 */
@Serializable
data class TransferResponse(
    val status: Boolean? = null,
    @SerialName("date_sub") val dateSub: String? = null,
    @SerialName("type_error") val typeError: String? = null,
    @SerialName("wait_minutes") val waitMinutes: Int? = null,
    @SerialName("attempts_left") val attemptsLeft: Int? = null,
    @SerialName("wait_sec") val waitSec: Int? = null,
    @SerialName("wait_seconds") val waitSeconds: Int? = null,
    val result: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val request: String? = null
)

package ru.telviren.android.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Ответ API с данными VPN‑ключа.
 */
@Serializable
data class VPNKeyResponse(
    @SerialName("result") val result: Int? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("message") val message: String? = null,
    @SerialName("keyData") val keyData: String? = null,
    @SerialName("key_ip") val keyIP: String? = null,
    @SerialName("location") val location: String? = null,
    @SerialName("serverName") val serverName: String? = null,
    @SerialName("expiresAt") val expiresAt: String? = null,
    @SerialName("alertMessage") val alertMessage: String? = null,
    @SerialName("success") val success: Boolean? = null,
    @SerialName("error") val error: String? = null
)

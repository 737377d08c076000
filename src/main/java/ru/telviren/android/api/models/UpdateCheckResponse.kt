package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ответ API для проверки обновлений
 */
@Serializable
data class UpdateCheckResponse(
    @SerialName("update_available") val updateAvailable: Boolean? = null,
    @SerialName("version_code") val versionCode: Int? = null,
    @SerialName("version_name") val versionName: String? = null,
    @SerialName("update_url") val updateUrl: String? = null,
    @SerialName("force_update") val forceUpdate: Boolean? = null,
    val description: String? = null,
    val success: Boolean? = null,
    val message: String? = null
)

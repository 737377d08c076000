package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Update metadata. Every field is optional; `size` and `sha256` default to null.
 */
@Serializable
data class AppUpdate(
    val available: Boolean = false,
    val level: String = "soft",
    val dismissible: Boolean = false,
    @SerialName("update_id") val updateId: String = "",
    val mode: String = "native",
    @SerialName("apk_url") val apkUrl: String = "",
    @SerialName("fallback_url") val fallbackUrl: String = "",
    @SerialName("version_code") val versionCode: Int = 0,
    @SerialName("version_name") val versionName: String = "",
    val size: Long? = null,
    val sha256: String? = null,
    val title: String = "Доступно обновление",
    val message: String = "",
    val button: String = "Обновить",
)

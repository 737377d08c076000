/*
 * Describes a JSON reply about an avatar; each field may be missing and then stays null.
 */
package ru.telviren.android.avatar

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonElement

/**
 * The avatar field keeps raw JSON, so a value of any shape decodes.
 */
@Serializable
data class AvatarResponse(
    @SerialName("status") val status: Boolean? = null,
    @SerialName("type_error") val typeError: String? = null,
    @SerialName("message") val message: String? = null,
    @SerialName("avatar") val avatar: JsonElement? = null,
    @SerialName("image") val image: String? = null
)

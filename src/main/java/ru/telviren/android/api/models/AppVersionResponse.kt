/*
 * Models a version-check response with one optional nested update block, whose snake_case JSON
 * keys map onto camelCase properties.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppVersionResponse(
    val update: UpdateInfo? = null
) {
    /**
     * Every field defaults to null, so a payload missing any key still decodes, and callers must
     * handle each absent value.
     */
    @Serializable
    data class UpdateInfo(
        @SerialName("update_type") val updateType: String? = null,
        @SerialName("update_title") val updateTitle: String? = null,
        @SerialName("update_message") val updateMessage: String? = null,
        @SerialName("update_main_button") val updateMainButton: String? = null,
        @SerialName("update_later_button") val updateLaterButton: String? = null,
        @SerialName("update_text_after_button") val updateTextAfterButton: String? = null,
        @SerialName("update_link") val updateLink: String? = null
    )
}

/*
 * Maps five snake_case JSON keys onto camelCase String properties for Gson.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a missing JSON key leaves its property null despite the
 * non-null type.
 */
data class UpdateInfo(
    @SerializedName("update_app")
    val updateApp: String,

    @SerializedName("update_title")
    val updateTitle: String,

    @SerializedName("update_type")
    val updateType: String,

    @SerializedName("update_message")
    val updateMessage: String,

    @SerializedName("update_link")
    val updateLink: String
)

/*
 * Gson model for the push-add reply, reading its single "result" field.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class AddPushResponse(
    @SerializedName("result")
    val result: Int
)

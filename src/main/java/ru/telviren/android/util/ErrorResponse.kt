/*
 * Gson model for an error reply; result is typed Number, so integer and decimal codes both parse.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("result")
    val result: Number,
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String
)

/*
 * Gson model for the registration reply's single "result" field.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class RegResponse(
    @SerializedName("result")
    val result: Int
)

/*
 * Gson data holder for a JSON object with one string field, keyData.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class SuccessResponse(
    @SerializedName("keyData")
    val keyData: String
)

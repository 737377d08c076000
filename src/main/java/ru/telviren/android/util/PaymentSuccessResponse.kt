/*
 * Gson model for a successful payment reply: a result code and a link.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class PaymentSuccessResponse(
    @SerializedName("result")
    val result: Int,
    @SerializedName("link")
    val link: String
)

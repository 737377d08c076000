/*
 * Gson model for a failed payment reply, holding only its result code.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class PaymentErrorResponse(
    @SerializedName("result")
    val result: Int
)

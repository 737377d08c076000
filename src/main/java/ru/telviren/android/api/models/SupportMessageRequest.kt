/*
 * Pairs a vendor id with message text for JSON serialization.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class SupportMessageRequest(
    @SerialName("vendor_id")     val vendorId: String,
    @SerialName("message_text")  val messageText: String,
)

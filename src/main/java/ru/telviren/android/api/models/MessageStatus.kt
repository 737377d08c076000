/*
 * Three message states that kotlinx.serialization reads and writes as the lowercase strings
 * pending, sent and failed, not as the constant names.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageStatus {
    @SerialName("pending")
    PENDING,
    @SerialName("sent")
    SENT,
    @SerialName("failed")
    FAILED
}

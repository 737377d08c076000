/*
 * Serializable record of one chat message, using the role and delivery status types under local
 * alias names.
 */
package ru.telviren.android.api.models

import ru.telviren.android.api.models.MessageStatus as DeliveryStatus
import ru.telviren.android.api.models.SenderRole as MessageAuthor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing status becomes SENT and a missing is_error becomes false.
 */
@Serializable
data class Message(
    val id: String,
    val role: MessageAuthor,
    val text: String,
    val date: Long,
    val status: DeliveryStatus = DeliveryStatus.SENT,
    @SerialName("is_error") val isError: Boolean = false,
)

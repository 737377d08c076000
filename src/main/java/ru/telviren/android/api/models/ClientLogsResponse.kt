/*
 * Decodes a reply to client logs; status and ack_seq may each be missing, becoming null.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClientLogsResponse(
    val status: String? = null,
    @SerialName("ack_seq") val ackSeq: Long? = null,
)

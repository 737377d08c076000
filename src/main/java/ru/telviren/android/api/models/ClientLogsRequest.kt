/*
 * Holds one upload batch of client log entries, tagged with vendor, app version, device and the
 * sequence range sent.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.telviren.android.util.logship.LogEntry

/**
 * Only dropped, sessionId and startedAt have defaults, so callers must supply the other six
 * fields.
 */
@Serializable
data class ClientLogsRequest(
    @SerialName("vendor_id")     val vendorId: String,
    @SerialName("version_code")  val versionCode: Int,
    @SerialName("from_seq")      val fromSeq: Long,
    @SerialName("to_seq")        val toSeq: Long,
    @SerialName("dropped")       val dropped: Long = 0,
    @SerialName("device")        val device: LogDevice,
    @SerialName("session_id")    val sessionId: String = "",
    @SerialName("started_at")    val startedAt: Long = 0,
    @SerialName("entries")       val entries: List<LogEntry>,
)

package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Desync stats report sent to the server.
 *
 * Fields:
 *   - vendor_id / version_code / net / session_id / started_at / report_seq /
 *     sent_at: identify the report.
 *   - stats: opaque JSON value, passed through unchanged.
 *   - build: client build label; empty when absent on the wire.
 */
@Serializable
data class DesyncStatsRequest(
    @SerialName("vendor_id")
    val vendorId: String,
    @SerialName("version_code")
    val versionCode: Int,
    /** Short network classification. */
    val net: String,
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("started_at")
    val startedAt: Long,
    @SerialName("report_seq")
    val reportSeq: Long,
    @SerialName("sent_at")
    val sentAt: Long,
    /** Opaque stats value. */
    val stats: JsonElement,

    @SerialName("build")
    val build: String = "",
) {
    /** Creates a report stamped with the current build label. */
    constructor(
        vendorId: String,
        versionCode: Int,
        net: String,
        sessionId: String,
        startedAt: Long,
        reportSeq: Long,
        sentAt: Long,
        stats: JsonElement,
    ) : this(vendorId, versionCode, net, sessionId, startedAt, reportSeq, sentAt, stats, "84020a7f 03.12.2026 22:46")
}

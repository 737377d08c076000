package app.ui

import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * This process's reporting session: an id and start time sent with client logs and desync stats,
 * and a counter numbering the desync reports.
 */
object ReportSession {
    @JvmField
    val sessionId: String = UUID.randomUUID().toString()

    @JvmField
    val startedAt: Long = System.currentTimeMillis()

    @JvmField
    val counter = AtomicLong()
}

package app.ui

import ru.telviren.android.util.logship.LogEntry

/**
 * A batch taken from the outbox: the sequence range it covers, the entries that passed the
 * filters, their size in bytes and how many entries the outbox had dropped.
 */
class OutboxBatch(
    val firstSequence: Long,
    val lastSequence: Long,
    val entries: List<LogEntry>,
    val bytes: Int,
    val generatedAt: Long,
)

package ru.telviren.android.backend

/**
 * Traffic counters of one tunnel, in bytes, as a backend read them.
 */
class Statistics(private val rx: Long, private val tx: Long) {
    fun totalRx(): Long = rx

    fun totalTx(): Long = tx
}

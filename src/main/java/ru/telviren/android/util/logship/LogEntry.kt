package ru.telviren.android.util.logship

import kotlinx.serialization.Serializable

/**
 * Запись лога.
 *
 * @property seq номер записи.
 * @property ts время записи.
 * @property cat категория.
 * @property ev событие.
 * @property msg текстовое уточнение.
 */
@Serializable
data class LogEntry(
    val seq: Long,

    val ts: Long,

    val cat: String,

    val ev: String,

    val msg: String = ""
)

package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/** Server response to a desync stats report. */
@Serializable
data class DesyncStatsResponse(
    /** Status string, if the server sent one. */
    val status: String? = null,
)

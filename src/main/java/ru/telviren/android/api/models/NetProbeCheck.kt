package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/**
 * Result of a single probe check against one target; err is optional.
 */
@Serializable
data class NetProbeCheck(
    val target: String,
    val ok: Boolean,
    val err: String? = null,
    val ms: Int,
)

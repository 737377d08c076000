package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Network timing block received from the server.
 *
 * All fields are optional and default to null when the server omits them.
 * `rekey` is a list of integer thresholds.
 */
// Suppressed: every field on this DTO mirrors a JSON key from the server.
@Suppress("MissingKdocOnElement")
@Serializable
data class NetTiming(
    val jitter: Int? = null,
    val rekey: List<Int>? = null,
    @SerialName("rtx_base") val rtxBase: Int? = null,
    @SerialName("rtx_cap") val rtxCap: Int? = null,
    @SerialName("rtx_giveup") val rtxGiveup: Int? = null,
    val version: Int? = null,
)

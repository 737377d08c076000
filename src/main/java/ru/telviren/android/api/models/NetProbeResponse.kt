/*
 * Serializable response whose only field, status, becomes null when absent.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

@Serializable
data class NetProbeResponse(
    val status: String? = null,
)

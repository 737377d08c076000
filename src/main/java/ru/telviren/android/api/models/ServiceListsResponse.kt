package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/**
 * The service routing-list bundle: per-service domains plus a content version.
 */
@Serializable
data class ServiceListsResponse(
    val version: String? = null,
    val services: Map<String, List<String>> = emptyMap(),
)

package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/**
 * Availability of a user for the service.
 */
@Serializable
data class ServiceUser(
    val available: Boolean = false,
)

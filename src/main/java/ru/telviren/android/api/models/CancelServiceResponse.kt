package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/**
 * Answer for a service cancellation request
 */
@Serializable
data class CancelServiceResponse(
    val result: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val success: Boolean? = null
)

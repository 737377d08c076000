/*
 * Holds a server reply that carries one domain string.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/**
 * Decoding fails when the JSON has no domain, since the field has no default.
 */
@Serializable
data class DomainResponse(
    val domain: String,
)

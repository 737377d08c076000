/*
 * Holds an icon-and-text pair decoded from JSON, and either key may be missing.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

@Serializable
data class HomeOfferBenefit(
    val icon: String? = null,
    val text: String? = null,
)

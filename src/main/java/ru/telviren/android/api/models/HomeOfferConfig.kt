/*
 * Describes an offer setup decoded with kotlinx.serialization, with separate expired variants
 * beside the normal title and cta texts.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes, while snake_case
 * keys map through SerialName.
 */
@Serializable
data class HomeOfferConfig(
    val enabled: Boolean? = null,
    val title: String? = null,
    @SerialName("title_expired") val titleExpired: String? = null,
    val benefits: List<HomeOfferBenefit>? = null,
    val cta: String? = null,
    @SerialName("cta_expired") val ctaExpired: String? = null,
    val status: String? = null,
    @SerialName("price_line") val priceLine: String? = null,
    @SerialName("terms_year") val termsYear: String? = null,
    @SerialName("terms_year_only") val termsYearOnly: String? = null,
    @SerialName("terms_generic") val termsGeneric: String? = null,
    val trust: String? = null,
)

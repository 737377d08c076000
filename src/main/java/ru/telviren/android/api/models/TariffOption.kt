/*
 * Models one tariff entry from JSON, keeping prices and the discount as strings rather than
 * numbers.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a missing key or a JSON null both decode to
 * null.
 */
@Serializable
data class TariffOption(
    @SerialName("id")            val id: String? = null,
    @SerialName("name")          val name: String? = null,
    @SerialName("price_current") val priceCurrent: String? = null,
    @SerialName("price_high")    val priceHigh: String? = null,
    @SerialName("type")          val type: String? = null,
    @SerialName("discount")      val discount: String? = null,
    @SerialName("is_recommended") val isRecommended: Boolean? = null,
    @SerialName("description")   val description: String? = null,
)

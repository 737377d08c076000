package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paid-tier options block received from the server.
 *
 * Shape summary:
 *  - [accept] - whether the options are accepted.
 *  - [plans] - list of tariff options.
 *  - [depend] - dependency configuration.
 *  - [agreeReccur] - recurring-payment agreement flag.
 *  - [storePage] - store page configuration.
 *
 * All fields are optional and default to null when the server omits them.
 */
// Suppressed: every field on this DTO mirrors a JSON key from the server.
@Suppress("MissingKdocOnElement")
@Serializable
data class OptionsConfig(
    val accept: Boolean? = null,
    val plans: List<TariffOption>? = null,
    val depend: DependConfig? = null,
    @SerialName("agree_reccur") val agreeReccur: Boolean? = null,
    @SerialName("store_page") val storePage: StorePageConfig? = null,
)

package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Подписка для Subscription-панели.
 *
 * `state` по умолчанию — "none", `title` — пустая строка.
 */
@Serializable
data class SubPanel(
    @SerialName("state") val state: String = "none",
    @SerialName("title") val title: String = "",
    @SerialName("valid_until") val validUntil: Long? = null,
    @SerialName("next_billing_date") val nextBillingDate: Long? = null,
)

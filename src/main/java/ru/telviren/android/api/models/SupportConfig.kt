/*
 * Holds support settings decoded from JSON: a list of quick replies and three button flags.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to an empty reply list and true for each flag.
 */
@Serializable
data class SupportConfig(
    @SerialName("quick_replies")               val quickReplies: List<SupportQuickReply> = emptyList(),
    @SerialName("manage_subscription_button")  val manageSubscriptionButton: Boolean = true,
    @SerialName("telegram_button")             val telegramButton: Boolean = true,
    @SerialName("operator_button")             val operatorButton: Boolean = true,
)

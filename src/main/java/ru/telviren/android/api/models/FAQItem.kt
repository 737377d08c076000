/*
 * Holds one question-and-answer entry decoded from JSON, with icon data, a priority and tags.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * The JSON key icon_color maps to iconColor, and any field may be missing from the JSON.
 */
@Serializable
data class FAQItem(
    val id: String? = null,
    val tier: String? = null,
    val category: String? = null,
    val icon: String? = null,
    @SerialName("icon_color") val iconColor: String? = null,
    val question: String? = null,
    val answer: String? = null,
    val priority: Int? = null,
    val tags: List<String>? = null,
)

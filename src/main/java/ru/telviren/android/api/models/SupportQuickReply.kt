/*
 * Models one quick-reply entry decoded from JSON, made of an id, a label and a query.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any missing key decodes to an empty string.
 */
@Serializable
data class SupportQuickReply(
    @SerialName("id")     val id: String = "",
    @SerialName("label")  val label: String = "",
    @SerialName("query")  val query: String = "",
)

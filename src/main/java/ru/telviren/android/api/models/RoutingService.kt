package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A routable service with its display data, colour and domain list.
 */
@Serializable
data class RoutingService(
    val key: String,
    val title: String = "",
    val subtitle: String = "",
    val color: String = "#888888",
    val domains: List<String> = emptyList(),
    @SerialName("has_list") val hasList: Boolean = false,
    @SerialName("default_on") val defaultOn: Boolean = false,
    val enabled: Boolean = true,
    val group: String? = null,
    @SerialName("icon_url") val iconUrl: String? = null,
)

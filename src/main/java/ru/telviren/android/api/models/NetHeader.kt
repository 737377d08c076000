/*
 * Holds header settings decoded from JSON with kotlinx.serialization, where each SerialName binds
 * a snake_case key to its property.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON decodes to null
 * instead of failing.
 */
@Serializable
data class NetHeader(
    @SerialName("id_a") val idA: List<Int>? = null,
    @SerialName("id_b") val idB: List<Int>? = null,
    @SerialName("spin") val spin: String? = null,
    @SerialName("pad_a") val padA: List<Int>? = null,
    @SerialName("pad_b") val padB: List<Int>? = null,
    @SerialName("pad_first") val padFirst: Int? = null,
    @SerialName("mtu") val mtu: Int? = null,
    @SerialName("mtu_cap") val mtuCap: Int? = null,
    @SerialName("version") val version: Int? = null,
)

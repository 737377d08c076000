/*
 * Decodes a JSON reply whose result, store and link fields are all optional and default to null.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StOpenResponse(
    @SerialName("result")
    val result: Int? = null,
    @SerialName("store")
    val store: Int? = null,
    @SerialName("link")
    val link: String? = null,
)

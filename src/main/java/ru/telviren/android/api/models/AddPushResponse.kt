/*
 * Decodes a reply of result, success and message; absent fields stay null.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AddPushResponse(
    val result: Int? = null,
    val success: Boolean? = null,
    val message: String? = null
)

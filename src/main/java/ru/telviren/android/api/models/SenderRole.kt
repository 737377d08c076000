/*
 * Two sender roles, which kotlinx.serialization writes as the lowercase strings user and support.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SenderRole {
    @SerialName("user")
    USER,
    @SerialName("support")
    SUPPORT
}

/*
 * Carries port settings read from JSON, each snake_case key bound to a camelCase property by its
 * SerialName.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so a partial object still decodes, and a null value here means the
 * key was absent or explicitly null.
 */
@Serializable
data class NetPorts(
    @SerialName("pool") val pool: String? = null,
    @SerialName("enabled") val enabled: Boolean? = null,
    @SerialName("on_fail") val onFail: Boolean? = null,
    @SerialName("interval_min") val intervalMin: Int? = null,
    @SerialName("interval_max") val intervalMax: Int? = null,
    @SerialName("fail_count") val failCount: Int? = null,
    @SerialName("autoselect") val autoselect: Boolean? = null,
    @SerialName("silence_timeout") val silenceTimeout: Int? = null,
)

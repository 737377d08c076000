/*
 * Serializable device data, where decoding requires os, model and app because Required overrides
 * app's default.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class LogDevice(
    val os: String,
    val model: String,
    @Required val app: String = "3.6.9 (98) 84020a7f",
)

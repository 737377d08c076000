/*
 * Holds text, an action and a link; serialized fields that are missing take the defaults.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SubPanelCta(
    val text: String = "",
    val action: String = "none",
    val link: String = "",
)

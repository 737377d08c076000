/*
 * Serializable button data whose text, function and link fall back to null when absent.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

@Serializable
data class InfoAlertDialogButton(
    val text: String? = null,
    val function: String? = null,
    val link: String? = null,
)

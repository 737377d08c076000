/*
 * Decodes one JSON record whose fields all default to null, while isMovable turns the optional
 * movable flag into a plain Boolean.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isMovable has no backing field, so it is not serialized. With movable absent, active and current
 * both null give true, but active false or current true gives false.
 */
@Serializable
data class EmailSub(
    @SerialName("sub_id") val subId: String? = null,
    val platform: String? = null,
    val title: String? = null,
    @SerialName("date_sub") val dateSub: String? = null,
    val active: Boolean? = null,
    val current: Boolean? = null,
    val movable: Boolean? = null,
    val note: String? = null,
) {
    // Если `movable` не пришёл — fallback на active&&!current.
    val isMovable: Boolean get() = movable ?: (active != false && current != true)
}

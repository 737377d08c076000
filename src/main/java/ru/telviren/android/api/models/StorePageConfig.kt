package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Настройки страницы магазина: поля `enabled`, `strict` и `open`.
 *
 * Сырые значения принимаются как [JsonElement], чтобы декодирование
 * не падало на значениях произвольной формы. Флаг `enabled`
 * нормализуется через [isEnabled].
 */
@Serializable
data class StorePageConfig(
    @SerialName("enabled")
    val enabledRaw: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("strict")
    val strictRaw: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("open")
    val openRaw: kotlinx.serialization.json.JsonElement? = null,
) {
    /** true только для не-строкового JSON-литерала `true`; иначе (в т.ч. при отсутствии поля) — false. */
    val isEnabled: Boolean
        get() {
            // The isString check rejects a quoted "true": booleanOrNull reads only the text
            // content, so without this filter the string would count as enabled.
            val primitive = (enabledRaw as? JsonPrimitive)?.takeIf { !it.isString } ?: return false
            // JsonNull, numbers such as 1, and other literals yield null here, so they read as
            // disabled.
            return primitive.booleanOrNull == true
        }
}

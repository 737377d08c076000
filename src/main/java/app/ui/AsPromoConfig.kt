package app.ui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Reads a promo block ("show", "title", "subtitle", and the "steps" and "buttons" texts) from
 * config JSON; anything but an object gives null.
 */
fun JsonElement?.asPromoConfig(): PromoData? {
    val o = this as? JsonObject ?: return null
    fun texts(key: String) = (o[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    return PromoData(
        (o["show"] as? JsonPrimitive)?.booleanOrNull,
        (o["title"] as? JsonPrimitive)?.contentOrNull,
        (o["subtitle"] as? JsonPrimitive)?.contentOrNull,
        texts("steps"),
        texts("buttons") ?: emptyList<String>(),
    )
}

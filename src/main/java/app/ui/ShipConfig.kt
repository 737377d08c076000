package app.ui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * How the server wants client logs shipped ("logs" in the main config): whether at all, where to,
 * how often, batch and byte limits, which categories, and whether the user has a subscription.
 */
data class ShipConfig(
    val enabled: Boolean = false,
    val endpoint: String = "/client_logs",
    val intervalMinutes: Int = 5,
    val maxEntries: Int = 200,
    val maxBatchKb: Int = 64,
    val byteBudgetKb: Int = 64,
    val levels: Set<String>? = null,
    val categories: Set<String>? = null,
    val deniedCategories: Set<String>? = null,
    val subActive: Boolean = false,
) {
    companion object {
        @JvmField
        val DEFAULT = ShipConfig()
    }
}

/** Reads the "logs" object; a missing or malformed field keeps its default. */
fun JsonElement?.toShipConfig(): ShipConfig {
    val o = this as? JsonObject ?: return ShipConfig.DEFAULT
    fun str(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
    fun int(key: String) = (o[key] as? JsonPrimitive)?.intOrNull
    fun bool(key: String) = (o[key] as? JsonPrimitive)?.booleanOrNull
    fun set(key: String) = (o[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }?.toSet()
    val d = ShipConfig.DEFAULT
    return ShipConfig(
        enabled = bool("enabled") ?: d.enabled,
        endpoint = str("endpoint") ?: d.endpoint,
        intervalMinutes = int("interval_min") ?: d.intervalMinutes,
        maxEntries = int("max_entries") ?: d.maxEntries,
        maxBatchKb = int("max_batch_kb") ?: d.maxBatchKb,
        byteBudgetKb = int("byte_budget_kb") ?: d.byteBudgetKb,
        levels = set("levels"),
        categories = set("categories"),
        deniedCategories = set("deny"),
        subActive = bool("sub_active") ?: d.subActive,
    )
}

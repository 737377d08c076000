/*
 * Applies the routing part of a server response to the app's preference store in one pass that
 * runs only on call. It saves or clears the serialized routing config and starts a list sync when
 * a version is given. It then auto-selects newly seen, default-on services and recomputes the
 * effective mode. When that mode is 2, it applies ServiceListApplier and records every enabled
 * server key as seen. All reads and writes go through the same store, in order, so later steps see
 * the selection written by earlier ones.
 */
package app.ui

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.api.models.RoutingConfig
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Применяет `response.routing`: сохраняет конфиг, синхронизирует версию списков,
 * автодобавляет новые service-keys в выбранные сервисы, пересчитывает режим
 * ServiceList и обновляет множество известных service-keys. Ошибки глотаются.
 */
internal class RoutingConfigApplier(
    private val model: VPNViewModel,
    private val response: APIResponse
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        runCatching {
            val routing = response.routing
            // A null routing gives a null JSON string, and save then removes the stored config
            // instead of writing one.
            val routingJson = routing?.let { Json.encodeToString(RoutingConfig.serializer(), it) }
            save(SettingKeys.routingConfigJson, routingJson)
            // A sync starts only when the server sends a lists version.
            routing?.listsVersion?.let { newVersion ->
                ServiceListSyncTask(newVersion, model.context).run()
            }
            if (
                routing != null
            ) {
                val serverKeys = routing
                    .services
                    .filter { it.enabled }
                    .map { it.key }
                    .toSet()
                val store = AppContext.get().appState
                // Each read takes only the first emitted value and casts it to a set, so a stored
                // value of another type throws and ends the whole run.
                val alreadyKnownDefaults: kotlin.collections.Set<String> = DataFlowLambda(store.data, 20).first() as Set<String>
                val currentSelected: kotlin.collections.Set<String> = SettingKeys.buildDataFlow().first() as Set<String>
                // Пока известных ключей нет, базовые сервисы не считаются новыми
                val knownOrDefaults = when {
                    alreadyKnownDefaults.isEmpty() -> setOf("youtube", "instagram", "whatsapp", "telegram")
                    else -> alreadyKnownDefaults
                }
                // Example: known keys empty and server keys {youtube, foo} gives newKeys {foo}.
                val newKeys = serverKeys - knownOrDefaults
                // Only enabled services that are on by default are auto-selected, and a key the user already
                // selected is never added twice.
                val newlyAutoAdded = routing
                    .services
                    .filter { it.enabled && it.defaultOn }
                    .filter { it.key in newKeys && it.key !in currentSelected }
                    .map { it.key }
                // The mode is recomputed only when something was auto-added, so an unchanged
                // selection never reapplies the service list.
                if (newlyAutoAdded.isNotEmpty()) {
                    val merged: kotlin.collections.Set<String> = currentSelected + newlyAutoAdded
                    save(SettingKeys.selectedServices, merged)
                    // ServiceList пересчитывается только для режима 2
                    val currentMode = SettingKeys.buildPushFlow().first() as Number
                    val newMode = routing.allowedModes
                    // Precedence is kill switch, then forced mode, then allowed modes. Example:
                    // current 3, allowed [1, 2], default 5 gives 1, because 5 is not allowed.
                    val effectiveMode: Int = when {
                        routing.killSwitch -> 0
                        routing.forcedMode != null -> routing.forcedMode!!
                        newMode.isNotEmpty() && currentMode.toInt() !in newMode ->
                            routing.defaultMode?.takeIf { it in newMode }
                                ?: newMode.first()
                        else -> currentMode.toInt()
                    }
                    if (effectiveMode == 2) {
                        val know1: kotlin.collections.Set<String> = DataFlowLambda(store.data, 21).first() as Set<String>
                        val excluded: kotlin.collections.Set<String> = DataFlowLambda(store.data, 2).first() as Set<String>
                        val result: kotlin.collections.Set<String> = (know1 - excluded)
                        ServiceListApplier(
                            model.context, effectiveMode, merged, result, routing,
                        ).apply()
                    }
                }
                // When no keys were known before, the saved set is just the server keys, without
                // the four fallback names.
                if (!alreadyKnownDefaults.containsAll(serverKeys)) {
                    val merged = alreadyKnownDefaults + serverKeys
                    save(SettingKeys.seenServiceKeys, merged)
                }
            }
        }.exceptionOrNull()?.message
    }

    /**
     * Writing null removes the key, so callers can clear and set a value through the same call.
     */
    private suspend fun <T> save(key: Preferences.Key<T>, value: T?) {
        AppContext.get().appState.edit { if (value == null) it.remove(key) else it[key] = value }
    }
}

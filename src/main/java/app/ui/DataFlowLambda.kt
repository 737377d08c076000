package app.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import ru.telviren.android.util.EnableKernelModuleFlow
import ru.telviren.android.util.UserKnobsFlowMap2
import ru.telviren.android.util.UserKnobsFlowMap5

/**
 * One setting of the preferences flow, picked by id: 12 the kernel-module flag, 15 the
 * multiple-tunnels flag, 17 smart mode (the Russian-sites bypass, which needs the Xray engine),
 * 18 the VPN routing mode, 19 the selected services.
 */
class DataFlowLambda(private val upstream: Flow<Preferences>, private val id: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val flow: Flow<Any?> = when (id) {
            12 -> EnableKernelModuleFlow(upstream)
            15 -> UserKnobsFlowMap2(upstream)
            17 -> UserKnobsFlowMap5(upstream)
            18 -> upstream.map<Preferences, Any?> { it[SettingKeys.vpnRoutingMode] ?: 0 }
            19 -> upstream.map<Preferences, Any?> { it[SettingKeys.selectedServices] ?: emptySet<String>() }
            20 -> upstream.map<Preferences, Any?> { it[SettingKeys.seenServiceKeys] ?: emptySet<String>() }
            21 -> upstream.map<Preferences, Any?> { it[SettingKeys.customServiceDomains] ?: emptySet<String>() }
            2 -> upstream.map<Preferences, Any?> { it[SettingKeys.customServiceDomainsDisabled] ?: emptySet<String>() }
            else -> throw IllegalArgumentException("No settings flow $id")
        }
        flow.collect(collector)
    }
}

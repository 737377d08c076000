/*
 * Holds routing settings decoded with kotlinx.serialization from an object whose keys are
 * snake_case, as mapped by each SerialName, with Kotlin-side defaults filling any absent key.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoutingConfig(
    val enabled: Boolean = true,
    @SerialName("forced_mode") @JvmField val forcedMode: Int? = null,
    @SerialName("allowed_modes") @JvmField val allowedModes: List<Int> = listOf(0, 1, 2),
    @SerialName("allow_custom_domain") val allowCustomDomain: Boolean = true,
    @SerialName("kill_switch") @JvmField val killSwitch: Boolean = false,
    @SerialName("show_mode_tab") val showModeTab: Boolean = true,
    @SerialName("default_mode") val defaultMode: Int? = null,
    @SerialName("show_dns_hint") val showDnsHint: Boolean = true,
    @SerialName("show_sites_hint") val showSitesHint: Boolean = true,
    @SerialName("sites_hint_title") val sitesHintTitle: String? = null,
    @SerialName("sites_hint_text") val sitesHintText: String? = null,
    val disclaimer: String? = null,
    @SerialName("lists_version") val listsVersion: String? = null,
    @SerialName("full_mode_alert_title") @JvmField val fullModeAlertTitle: String? = null,
    @SerialName("full_mode_alert_message") @JvmField val fullModeAlertMessage: String? = null,
    @SerialName("full_mode_alert_confirm") @JvmField val fullModeAlertConfirm: String? = null,
    @SerialName("full_mode_alert_cancel") @JvmField val fullModeAlertCancel: String? = null,
    val services: List<RoutingService> = emptyList(),
)

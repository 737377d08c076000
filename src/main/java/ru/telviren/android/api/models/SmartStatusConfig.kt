/*
 * Holds the tuning values for a status check as one immutable value decoded with
 * kotlinx.serialization, with a default for every field. Each multi-word property is bound to a
 * snake_case JSON key through SerialName, while enabled and texts keep their own names. Since
 * every parameter has a default, kotlinx.serialization treats each key as optional: an empty JSON
 * object decodes to the defaults shown, with enabled false and texts null. Callers read the values
 * and never change them, and copy yields altered instances.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults for the _ms and hours fields are plain numbers, for example coldStartProofMaxAgeMs is
 * 24 * 60 * 60_000L = 86,400,000. The two probe lists default to three and four URLs, and a
 * decoded list fully replaces its default rather than merging with it.
 */
@Serializable
data class SmartStatusConfig(
    val enabled: Boolean = false,
    @SerialName("verify_delay_ms") val verifyDelayMs: Long = 1200,
    @SerialName("verify_window_ms") val verifyWindowMs: Long = 5000,
    @SerialName("poll_interval_ms") val pollIntervalMs: Long = 800,
    @SerialName("handshake_lookback_ms") val handshakeLookbackMs: Long = 10_000,
    @SerialName("handshake_stale_ms") val handshakeStaleMs: Long = 180_000,
    @SerialName("require_rx_modes") val requireRxModes: List<Int> = listOf(0, 1),
    @SerialName("rx_min_bytes") val rxMinBytes: Long = 400,
    @SerialName("repair_attempts") val repairAttempts: Int = 2,
    @SerialName("repair_delay_ms") val repairDelayMs: Long = 700,
    @SerialName("resume_repair") val resumeRepair: Boolean = false,
    @SerialName("tunnel_guard") val tunnelGuard: Int = 2,
    @SerialName("probe_ru_urls") val probeRuUrls: List<String> =
        listOf("https://api.vk.com/method/utils.getServerTime", "https://ya.ru/generate_204", "https://www.gosuslugi.ru/"),
    @SerialName("probe_foreign_urls") val probeForeignUrls: List<String> =
        listOf("https://www.gstatic.com/generate_204", "https://captive.apple.com/hotspot-detect.html", "https://detectportal.firefox.com/success.txt", "https://cp.cloudflare.com/generate_204"),
    @SerialName("probe_timeout_ms") val probeTimeoutMs: Long = 3000,
    @SerialName("verify_fail_fast_ms") val verifyFailFastMs: Long = 2500,
    @SerialName("monitor_interval_ms") val monitorIntervalMs: Long = 60_000,
    @SerialName("recheck_after_problem_ms") val recheckAfterProblemMs: Long = 30_000,
    @SerialName("diag_dialog_cooldown_ms") val diagDialogCooldownMs: Long = 300_000,
    @SerialName("hs_proof_age_ms") val hsProofAgeMs: Long = 30_000,
    @SerialName("resume_visible_after_ms") val resumeVisibleAfterMs: Long = 60_000,
    @SerialName("resume_beat_ms") val resumeBeatMs: Long = 1_000,
    @SerialName("cold_start_proof_max_age_ms") val coldStartProofMaxAgeMs: Long = 24 * 60 * 60_000L,
    @SerialName("show_dialog_our_side") val showDialogOurSide: Boolean = true,
    @SerialName("show_dialog_whitelist") val showDialogWhitelist: Boolean = true,
    @SerialName("show_dialog_no_internet") val showDialogNoInternet: Boolean = true,
    @SerialName("sub_expiry_enabled") val subExpiryEnabled: Boolean = false,
    @SerialName("sub_expiry_buffer_hours") val subExpiryBufferHours: Int = 24,
    @SerialName("show_dialog_sub_expired") val showDialogSubExpired: Boolean = true,
    val texts: SmartStatusTexts? = null,
)

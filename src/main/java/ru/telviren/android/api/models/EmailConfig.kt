/*
 * Decodes a JSON object into nullable configuration fields, mapping snake_case keys with
 * SerialName. It adds a computed restore-mode check and turns the raw "ui" element into a
 * PromoConfig on demand.
 */
package ru.telviren.android.api.models

import app.ui.PromoData as PromoConfig
import app.ui.asPromoConfig
import app.ui.EmailActions
import kotlinx.serialization.json.JsonElement as LD
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes without error and callers must handle
 * null.
 */
@Serializable
data class EmailConfig(
    val enabled: Boolean? = null,
    val linked: Boolean? = null,
    @SerialName("email_masked") val emailMasked: String? = null,
    val email: String? = null,
    val banner: Boolean? = null,
    val texts: Map<String, String>? = null,
    val domains: List<String>? = null,
    @SerialName("settings_save") val settingsSave: Boolean? = null,
    @SerialName("settings_linked") val settingsLinked: Boolean? = null,
    @SerialName("home_restore") val homeRestoreFlag: Boolean? = null,
    val notice: String? = null,
    @SerialName("max_length") val maxLength: Int? = null,
    @SerialName("change_enabled") val changeEnabled: Boolean? = null,
    @SerialName("after_pay_prompt") val afterPayPrompt: Boolean? = null,
    @SerialName("restore_mode") val restoreMode: String? = null,
    @SerialName("settings_restore") val settingsRestore: Boolean? = null,
    val ui: LD? = null,
    val actions: EmailActions? = null
) {
    /**
     * Null counts as false here; enabled=true with restoreMode "email_id" gives true, while
     * enabled=null gives false whatever the mode.
     */
    val isEmailRestoreMode: Boolean
        get() = enabled == true && (restoreMode == "email" || restoreMode == "email_id")

    // Parsed once from the raw "ui" payload on first access
    @kotlinx.serialization.Transient
    private val uiLazy = lazy { ui.asPromoConfig() }
    /**
     * Each instance converts at most once and returns the cached result, null included, on later
     * reads; copy() starts a fresh lazy.
     */
    val uiModel: PromoConfig?
        get() = uiLazy.value
}

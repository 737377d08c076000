/*
 * Holds the server's main configuration as a kotlinx.serialization model. Every property is
 * nullable and defaults to null, so any key missing from the JSON decodes to null instead of
 * failing. Many sections stay as raw JsonElement for other code to interpret. Two helpers read
 * fields: one turns bypass_apps into a package list, and the other returns the auto-reconnect flag
 * unchanged.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class MainConfig(
    @SerialName("ccept") val isActive: Boolean? = null,
    @SerialName("switch") val switchState: String? = null,
    @SerialName("main_title") val mainTitle: String? = null,
    @SerialName("main_text") val mainText: String? = null,
    @SerialName("btn_type") val buttonType: String? = null,
    @SerialName("btn_text") val buttonText: String? = null,
    @SerialName("btn_link") val buttonLink: String? = null,
    @SerialName("custom_btn_hidden") val customButtonHidden: Boolean? = null,
    @SerialName("geop") val geoBypassEnabled: Boolean? = null,
    @SerialName("sub_active") val subActive: Boolean? = null,
    @SerialName("sub_expire_ts") val subExpireTs: Long? = null,
    /** Текущее время по серверу. */
    @SerialName("server_time") val serverTime: Long? = null,
    @SerialName("server_change_auto_reconnect") val serverChangeAutoReconnect: Boolean? = null,
    @SerialName("smart_status") val smartStatus: SmartStatusConfig? = null,
    @SerialName("net_profile") val netProfile: NetProfile? = null,
    @SerialName("desync") val desync: JsonElement? = null,
    @SerialName("logs") val logs: JsonElement? = null,
    @SerialName("net_probe") val netProbe: JsonElement? = null,
    @SerialName("lan_bypass") val lanBypass: Boolean? = null,
    /** Массив имён пакетов или строка с разделителями, см. [getBypassAppList]. */
    @SerialName("bypass_apps") val bypassApps: JsonElement? = null,
    @SerialName("key_data") val keyData: String?= null,  // Данные ключа
    @SerialName("key_ip") val keyIP: String?= null,  // IPv4 сервера
    @SerialName("key_ip6") val keyIP6: String?= null,  // IPv6 сервера
    @SerialName("sub") val activation: String?= null,
    @SerialName("cancel_type") val deactivateType: Int? = null,  // Тип деактивации
    @SerialName("tg_type") val telegramType: Int? = null,  // Тип Telegram
    @SerialName("link_support") val linkSupport: String? = null,  // Ссылка на поддержку
    @SerialName("link_tg") val linkTelegram: String? = null,  // Ссылка на Telegram
    @SerialName("link_app") val linkApp: String? = null,  // Ссылка на приложение
    @SerialName("link_terms") val linkTerms: String? = null,  // Ссылка на правила сервиса/оферту
    @SerialName("show_company") val showCompany: Boolean? = null,
    @SerialName("hide_email") val hideEmail: Boolean? = null,
    @SerialName("move_button") val moveButton: Boolean? = null,
    @SerialName("email") val email: EmailConfig? = null,
    @SerialName("geoip_version") val geoipVersion: String? = null, // Версия geoip
    @SerialName("home_offer") val homeOffer: HomeOfferConfig? = null,
    @SerialName("interface_texts") val interfaceTexts: JsonElement? = null,
    @SerialName("operation_texts") val operationTexts: JsonElement? = null,
    @SerialName("home_button") val homeButton: JsonElement? = null,
    @SerialName("key_delete_row") val keyDeleteRow: JsonElement? = null,
    @SerialName("profile_rows") val profileRows: JsonElement? = null,
    @SerialName("profile_page") val profilePage: JsonElement? = null,
    @SerialName("profile_ui") val profileUi: JsonElement? = null,
    @SerialName("home_rows") val homeRows: JsonElement? = null,
    @SerialName("launch_page") val launchPage: JsonElement? = null,
    @SerialName("vpn_tap") val vpnTap: JsonElement? = null,
    val pages: JsonElement? = null,
    @SerialName("screen_pages") val screenPages: JsonElement? = null,
    @SerialName("env_off") val envOff: JsonElement? = null,
    val avatar: JsonElement? = null,
) {
    /**
     * Список пакетов из bypass_apps.
     * Поддерживает массив строк и строку с разделителями `,`, `\n`, пробел.
     * Для [] возвращается пустой список, для `null` — `null`.
     */
    fun getBypassAppList(): List<String>? {
        // A missing bypass_apps returns null, so callers can tell "not set" apart from an empty
        // list.
        val element = bypassApps ?: return null
        // In an array, entries that are not string primitives are dropped silently. For example,
        // ["a", 1, {}, "b"] gives ["a", "b"].
        val raw = when (element) {
            is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content }
            is JsonPrimitive -> {
                // A non-string primitive, such as a number, a boolean or JsonNull (which is a
                // JsonPrimitive), makes the whole result null. In an array, bad entries are only
                // skipped.
                if (!element.isString) return null
                // Neighbouring separators leave empty pieces. For example, "a, b\nc" splits into
                // ["a", "", "b", "c"], and the next step removes the empty piece.
                element.content.split(',', '\n', ' ')
            }
            else -> return null
        }
        // trim also strips tabs and carriage returns. Empty pieces are filtered out, so a blank
        // string or [] gives an empty list rather than null. Duplicates are kept.
        return raw.map(String::trim).filter(String::isNotEmpty)
    }

    // Returns the raw nullable value: null means the server did not send the flag, and the caller
    // must choose the default.
    fun shouldAutoReconnectOnServerChange(): Boolean? = serverChangeAutoReconnect
}

package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Smart-Status texts. All fields are optional and default to null when missing.
 */
@Serializable
data class SmartStatusTexts(
    // Status display
    @SerialName("status_checking")          val statusChecking: String? = null,
    @SerialName("status_repairing")         val statusRepairing: String? = null,
    @SerialName("status_rechecking")        val statusRechecking: String? = null,
    @SerialName("status_protected")         val statusProtected: String? = null,
    @SerialName("status_connected")         val statusConnected: String? = null,
    @SerialName("status_refreshing")        val statusRefreshing: String? = null,
    @SerialName("status_refresh_ok")        val statusRefreshOk: String? = null,
    @SerialName("status_problem_our_side")  val statusProblemOurSide: String? = null,
    @SerialName("status_standalone")        val statusStandalone: String? = null,
    @SerialName("status_problem_whitelist")   val statusProblemWhitelist: String? = null,
    @SerialName("status_problem_no_internet") val statusProblemNoInternet: String? = null,

    // Dialog: our-side
    @SerialName("dlg_our_side_title")       val dlgOurSideTitle: String? = null,
    @SerialName("dlg_our_side_message")     val dlgOurSideMessage: String? = null,
    @SerialName("dlg_our_side_primary")     val dlgOurSidePrimary: String? = null,
    @SerialName("dlg_our_side_secondary")   val dlgOurSideSecondary: String? = null,

    // Dialog: whitelist
    @SerialName("dlg_whitelist_title")      val dlgWhitelistTitle: String? = null,
    @SerialName("dlg_whitelist_message")    val dlgWhitelistMessage: String? = null,
    @SerialName("dlg_whitelist_primary")    val dlgWhitelistPrimary: String? = null,
    @SerialName("dlg_whitelist_secondary")  val dlgWhitelistSecondary: String? = null,

    // Dialog: no-internet
    @SerialName("dlg_no_internet_title")     val dlgNoInternetTitle: String? = null,
    @SerialName("dlg_no_internet_message")   val dlgNoInternetMessage: String? = null,
    @SerialName("dlg_no_internet_primary")   val dlgNoInternetPrimary: String? = null,
    @SerialName("dlg_no_internet_secondary") val dlgNoInternetSecondary: String? = null,

    // Sub-expired state
    @SerialName("status_problem_sub_expired") val statusProblemSubExpired: String? = null,
    @SerialName("dlg_sub_expired_title")      val dlgSubExpiredTitle: String? = null,
    @SerialName("dlg_sub_expired_message")    val dlgSubExpiredMessage: String? = null,
    @SerialName("dlg_sub_expired_primary")    val dlgSubExpiredPrimary: String? = null,
    @SerialName("dlg_sub_expired_secondary")  val dlgSubExpiredSecondary: String? = null,
)

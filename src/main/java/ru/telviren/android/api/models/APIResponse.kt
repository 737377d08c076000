/*
 * Holds the top-level JSON reply as one serializable object; every section defaults to null, so a
 * payload with any subset of keys still decodes.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName ties each property to its JSON key, such as serviceUser to service_user.
 */
@Serializable
data class APIResponse(
    @SerialName("main")
    val main: MainConfig? = null,

    @SerialName("info")
    val info: InfoAlert? = null,

    @SerialName("tariffs")
    val tariffs: OptionsConfig? = null,

    @SerialName("faq")
    val faq: List<FAQItem>? = null,

    @SerialName("service_user")
    val serviceUser: ServiceUser? = null,

    @SerialName("routing")
    val routing: RoutingConfig? = null,

    @SerialName("sub_panel")
    val subPanel: SubPanel? = null,

    @SerialName("support_config")
    val supportConfig: SupportConfig? = null,

    @SerialName("net_profile")
    val netProfile: NetProfile? = null,

    @SerialName("request")
    val request: String? = null
)

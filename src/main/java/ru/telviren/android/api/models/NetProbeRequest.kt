/*
 * Serializable request body carrying the device's network type, operator code and IPv4/IPv6
 * reachability flags, with SerialName mapping multiword properties to snake_case JSON keys.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ipv6Ok and ipv6Checks default to null, so callers can leave them out.
 */
@Serializable
data class NetProbeRequest(
    @SerialName("vendor_id") val vendorId: String,
    @SerialName("version_code") val versionCode: Int,
    val net: String,
    val mccmnc: String,
    val ipv6: Boolean,
    @SerialName("ipv6_addr") val ipv6Addr: Boolean,
    @SerialName("ipv6_route") val ipv6Route: Boolean,
    @SerialName("ipv6_ok") val ipv6Ok: Boolean? = null,
    val ipv4: Boolean,
    @SerialName("ipv6_checks") val ipv6Checks: List<NetProbeCheck>? = null,
)

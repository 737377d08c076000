package app.ui

/**
 * What a network probe found, for SessionStore.postNetProbe: the network type and operator, IPv6
 * and IPv4 reachability, and the single checks with their timings.
 */
data class NetProbeParams(
    val net: String,
    val mccmnc: String,
    val ipv6: Boolean,
    val ipv6Route: Boolean,
    val ipv4: Boolean,
    val ipv6Addr: Boolean,
    val checks: List<CheckResult>?,
)

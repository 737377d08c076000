/*
 * STAND-IN for the Xray engine (native Xray core behind a VpnService, with split routing); see
 * StandInBackend. The routing settings it is given are kept as the engine would keep them.
 */
package ru.telviren.android.backend

import android.content.Context

class XrayBackend(private val context: Context) : StandInBackend() {
    override fun getVersion(): String = "stand-in"

    /** The geoip list the engine's routing matches Russian addresses against. */
    var geoIpData: String? = null
        private set

    fun updateGeoIPData(data: String) {
        geoIpData = data
    }

    companion object {
        private var alwaysOnCallback: (() -> Unit)? = null
        private var debugLogging = false

        @JvmStatic
        fun setAlwaysOnCallback(callback: () -> Unit) {
            alwaysOnCallback = callback
        }

        @JvmStatic
        fun setDebugLogging(on: Boolean) {
            debugLogging = on
        }

        /** Routing the engine applies to the next tunnel it brings up. */
        private var lanBypass = false
        private var bypassApps: List<String> = emptyList()
        private var guardMode = 2
        private var serviceAccounting = false

        /** Local-network traffic bypasses the tunnel; true when the setting changed. */
        @JvmStatic
        fun setLanBypass(context: Context, on: Boolean): Boolean {
            val changed = on != lanBypass
            lanBypass = on
            return changed
        }

        /** These apps' traffic bypasses the tunnel; true when the list changed. */
        @JvmStatic
        fun setBypassApps(context: Context, apps: List<String>?): Boolean {
            val list = apps ?: emptyList()
            val changed = list != bypassApps
            bypassApps = list
            return changed
        }

        @JvmStatic
        fun setGuardMode(context: Context, mode: Int) {
            guardMode = mode
        }

        @JvmStatic
        fun setServiceAccounting(on: Boolean) {
            serviceAccounting = on
        }

        /**
         * The engine's desync (traffic-interference) detector reports through these; with no real
         * traffic it sees none, so the event queue is an empty JSON array and a flush has nothing
         * to write.
         */
        @JvmStatic
        fun desyncEventsData(): String = "[]"

        @JvmStatic
        fun desyncFlushReport(reason: String) {}

        /** The desync detector's profile (JSON) the engine applies; 0 when it was taken. */
        var desyncProfile: String? = null
            private set

        /** A desync probe needs real traffic to measure; the stand-in answers that it has none. */
        @JvmStatic
        fun desyncProbeData(request: String): String = "{\"error\":\"no traffic\"}"

        @JvmStatic
        fun updateDesyncProfileData(profile: String): Int {
            desyncProfile = profile
            return 0
        }

        /** The engine's IPv6 mode and why it skipped IPv6: the stand-in races no IPv6 path. */
        @JvmField
        var lastV6Mode = 0

        @JvmField
        var lastV6Skip = ""

        /** No statistics without real traffic: null means nothing to upload. */
        @JvmStatic
        fun desyncStatsData(): String? = null
    }
}

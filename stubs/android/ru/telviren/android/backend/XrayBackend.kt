/*
 * STAND-IN for the Xray engine (native Xray core behind a VpnService, with split routing); see
 * StandInBackend. The routing settings it is given are kept as the engine would keep them.
 */
package ru.telviren.android.backend

import android.content.Context

class XrayBackend(private val context: Context) : StandInBackend() {
    override fun getVersion(): String = "stand-in"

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
    }
}

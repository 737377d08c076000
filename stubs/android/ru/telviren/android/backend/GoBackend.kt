/*
 * STAND-IN for the userspace WireGuard engine (native wireguard-go behind a VpnService); see
 * StandInBackend.
 */
package ru.telviren.android.backend

import android.content.Context

class GoBackend(private val context: Context) : StandInBackend() {
    override fun getVersion(): String = "stand-in"

    companion object {
        private var alwaysOnCallback: (() -> Unit)? = null

        @JvmStatic
        fun setAlwaysOnCallback(callback: () -> Unit) {
            alwaysOnCallback = callback
        }
    }
}

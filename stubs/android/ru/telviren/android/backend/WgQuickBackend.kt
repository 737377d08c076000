/*
 * STAND-IN for kernel WireGuard driven by wg-quick through a root shell; see StandInBackend. The
 * host has no WireGuard kernel module, so hasKernelSupport answers as a device without it.
 */
package ru.telviren.android.backend

import android.content.Context
import com.wireguard.android.util.RootShell
import com.wireguard.android.util.ToolsInstaller
import java.io.File

class WgQuickBackend(
    private val context: Context,
    private val rootShell: RootShell,
    private val toolsInstaller: ToolsInstaller,
) : StandInBackend() {
    private var multiple = false

    override val multipleTunnels: Boolean get() = multiple

    fun setMultipleTunnels(on: Boolean) {
        multiple = on
    }

    override fun getVersion(): String = "stand-in"

    companion object {
        @JvmStatic
        fun hasKernelSupport(): Boolean = File("/sys/module/wireguard").exists()
    }
}

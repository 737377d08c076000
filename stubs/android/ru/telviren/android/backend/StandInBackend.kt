/*
 * STAND-IN for the native tunnel engines (device code: a TUN device, WireGuard or Xray in native
 * libraries, the kernel module). Nothing of that can run on the JVM host, so the backends below keep
 * what an engine would report: per-tunnel UP/DOWN state taken from the config they are given, and
 * traffic counters that grow as WireGuard's own handshakes and keepalives would (one handshake at
 * start and every two minutes, one keepalive per peer and PersistentKeepalive interval).
 */
package ru.telviren.android.backend

import android.os.SystemClock
import com.wireguard.config.Config

abstract class StandInBackend : Backend {
    private class Running(val config: Config, val since: Long)

    private val running = LinkedHashMap<String, Running>()

    @Synchronized
    override fun getRunningTunnelNames(): Set<String> = running.keys.toSet()

    @Synchronized
    override fun getState(tunnel: Tunnel): Tunnel.State =
        if (tunnel.name in running) Tunnel.State.UP else Tunnel.State.DOWN

    @Synchronized
    override fun getStatistics(tunnel: Tunnel): Statistics {
        val up = running[tunnel.name] ?: return Statistics(0, 0)
        val seconds = (SystemClock.elapsedRealtime() - up.since) / 1000
        var rx = 0L
        var tx = 0L
        for (peer in up.config.peers) {
            // Handshake initiation is 148 bytes out, the response 92 bytes in.
            val handshakes = 1 + seconds / 120
            tx += handshakes * 148
            rx += handshakes * 92
            val keepalive = peer.persistentKeepalive.orElse(0)
            if (keepalive > 0) {
                tx += seconds / keepalive * 32
                rx += seconds / keepalive * 32
            }
        }
        return Statistics(rx, tx)
    }

    /**
     * What the engine's status tells of a running tunnel: the peer's endpoint and when the last
     * handshake was (one at start, then one every two minutes).
     */
    @Synchronized
    override fun getObfsInfo(tunnel: Tunnel): Map<String, String> {
        val up = running[tunnel.name] ?: return emptyMap()
        val endpoint = up.config.peers.firstOrNull()?.endpoint?.orElse(null) ?: return emptyMap()
        val seconds = (SystemClock.elapsedRealtime() - up.since) / 1000
        return Backend.parseObfsInfo("endpoint=$endpoint\nlast_handshake_time_sec=${System.currentTimeMillis() / 1000 - seconds % 120}")
    }

    @Synchronized
    override fun setState(tunnel: Tunnel, state: Tunnel.State, wgConfig: Config?): Tunnel.State {
        val current = getState(tunnel)
        val target = if (state == Tunnel.State.TOGGLE) {
            if (current == Tunnel.State.UP) Tunnel.State.DOWN else Tunnel.State.UP
        } else state
        if (target == current) return current
        if (target == Tunnel.State.UP) {
            requireNotNull(wgConfig) { "Trying to bring up a tunnel with no config" }
            if (!multipleTunnels) running.clear()
            running[tunnel.name] = Running(wgConfig, SystemClock.elapsedRealtime())
        } else {
            running.remove(tunnel.name)
        }
        tunnel.onStateChange(target)
        return target
    }

    protected open val multipleTunnels: Boolean get() = false
}

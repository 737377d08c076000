/*
 * Returns getTunnels() from AppContext's TunnelManager, typed only as Any?.
 */
package app.ui

import ru.telviren.android.model.TunnelManager

suspend fun loadTunnelsCoroutine(): Any? {
    val manager: TunnelManager = AppContext.getTunnelManager()
    return manager.getTunnels()
}

package ru.telviren.android.model

import app.ui.WgConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TunnelManager.getTunnelConfig(tunnel: ObservableTunnel): WgConfig {
    val config = withContext(Dispatchers.IO) { loadConfig(tunnel) }
    // The !! throws NullPointerException if onConfigChanged returns null.
    return tunnel.onConfigChanged(config)!!
}

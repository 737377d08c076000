package ru.telviren.android.model

import app.ui.WgConfig

/**
 * Blocking store read; getTunnelConfig runs it on Dispatchers.IO.
 */
internal fun TunnelManager.loadConfig(tunnel: ObservableTunnel): WgConfig =
    configStore.load(tunnel.name)

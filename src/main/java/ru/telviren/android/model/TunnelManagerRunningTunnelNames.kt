package ru.telviren.android.model

import app.ui.AppContext

/**
 * Only names the backend reports as running, unlike enumerateTunnelNames.
 */
internal suspend fun runningTunnelNames(): Set<String> =
    AppContext.getBackend().getRunningTunnelNames()

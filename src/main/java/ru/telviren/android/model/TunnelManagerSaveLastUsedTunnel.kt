package ru.telviren.android.model

import app.ui.AppContext
import kotlinx.coroutines.withContext

internal suspend fun TunnelManager.saveLastUsedTunnel(tunnel: ObservableTunnel?) {
    // Runs in AppContext's coroutine context; a null tunnel saves a null name.
    withContext(AppContext.coroutineContext()) { saveLastUsedName(tunnel?.name) }
}

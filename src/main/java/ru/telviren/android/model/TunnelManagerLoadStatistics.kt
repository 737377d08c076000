package ru.telviren.android.model

import ru.telviren.android.backend.Statistics
import app.ui.AppContext

/**
 * Asks the backend directly; getTunnelStatistics calls it on Dispatchers.IO.
 */
internal suspend fun loadStatistics(tunnel: ObservableTunnel) : Statistics =
    AppContext.getBackend().getStatistics(tunnel)

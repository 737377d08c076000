package ru.telviren.android.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.backend.Statistics

/**
 * The !! throws NullPointerException if onStatisticsChanged returns null.
 */
internal suspend fun TunnelManager.getTunnelStatistics(tunnel: ObservableTunnel): Statistics =
    tunnel.onStatisticsChanged(withContext(Dispatchers.IO) { loadStatistics(tunnel) })!!

/*
 * Refreshes the tunnel list fragment. The tunnel list, the service status and the lookups run on
 * the IO dispatcher, and the first tunnel's UP state stands for the connection. All results reach
 * TrafficSpeedUpdater on the main dispatcher.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.ObservableTunnel

class TunnelStateUpdater(private val tunnelViewModel: TunnelListFragment) {

    suspend fun invoke() {
        val tunnelsList = withContext(Dispatchers.IO) { LoadTunnelsCoroutine2() }
        var isUp = false
        if (!tunnelsList.isEmpty()) {
            // Only the first tunnel counts; an empty list leaves isUp false.
            val firstTunnel = tunnelsList[0] as ObservableTunnel
            isUp = firstTunnel.state == Tunnel.State.UP
        }
        
        val context = tunnelViewModel.context?.applicationContext
        val isServiceRunning = withContext(Dispatchers.IO) { CheckRunning(context, tunnelViewModel) }
        
        if (isServiceRunning && isUp) {
            // Refresh at most every 3 seconds.
            if (System.currentTimeMillis() - tunnelViewModel.alertTimerStartMillis > 3000L) {
                // The timestamp is set before the lookup, so calls made while it runs are
                // throttled too.
                tunnelViewModel.alertTimerStartMillis = System.currentTimeMillis()
                tunnelViewModel.lastUrl = withContext(Dispatchers.IO) { 
                    ResolveLabel(tunnelsList) 
                }
            }
        } else if (!isUp) {
            // A tunnel that is up while the service is not running keeps its previous lastUrl.
            tunnelViewModel.lastUrl = ""
        }
        
        val urlPrefix = if (isServiceRunning && isUp) {
            withContext(Dispatchers.IO) { ResolveAnalytics() }
        } else {
            null
        }

        val isProcessing = if (isUp) {
            // ResolveFlag needs only isUp, while urlPrefix also needs the service to be running.
            withContext(Dispatchers.IO) { ResolveFlag() }
        } else {
            false
        }
        
        withContext(Dispatchers.Main) {
            TrafficSpeedUpdater(isProcessing, tunnelViewModel, isServiceRunning, urlPrefix, isUp, tunnelsList)
        }
    }
}

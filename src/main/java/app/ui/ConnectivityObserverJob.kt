/*
 * Collects each ConnectivityEvents.flow() emission with a ConnectivityCollector built from tabId
 * and 1.
 */
package app.ui

private suspend fun ConnectivityObserverJob(
    tabId: ModeFragment
) = ConnectivityEvents.flow().collect(ConnectivityCollector(tabId, 1))

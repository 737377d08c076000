package app.ui

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits up to 3 s for the server UI check, seeds the snapshot from the stored
 * sub panel, resolves the URL list for the sheet's source and starts loading
 * the first URL.
 */
class LoadSubPanelTask(private val fragment: WebPageSheet) {
    suspend fun run() {

        // Bound the wait so the sheet can still open.
        fragment.activity?.let { a ->
            withTimeoutOrNull(3000) { ServerUiChecker(a).run() }
        }
        // Bail out if we're no longer attached.
        if (!fragment.isAdded) return

        val cfg = ConfigStore

        // Pre-seed the snapshot from the stored sub panel.
        if (!fragment.snapshotKnown && !fragment.pageLoaded) {
            // Seeds only while neither a snapshot nor a loaded page exists, so stored data never
            // overwrites fresher state.
            val lastSnap = ConfigStore.subPanel
            if (lastSnap != null) {
                fragment.snapshotState = lastSnap.state
                fragment.snapshotUntil = lastSnap.validUntil
                fragment.snapshotKnown = true
            }
        }

        // Fresh slate for blocked-host bookkeeping on every load cycle.
        fragment.blockedHosts.clear()

        // Resolve the URL list.
        cfg.urlsFor(fragment.getSource()).let { urls ->
            if (urls.isNotEmpty()) fragment.urls = urls
        }
        // An empty lookup keeps the previous list, so this error fires only when both are empty.
        if (fragment.urls.isEmpty()) {
            fragment.onLoadError(LoadError.NO_URLS)
            return
        }

        // Build the WebView if it doesn't exist yet.
        if (fragment.webView == null) {
            // A null here ends the task without calling onLoadError.
            if (fragment.createWebView() == null) return
        }

        // Each cycle restarts from the first URL.
        fragment.urlIndex = 0
        fragment.loadUrl(fragment.urls.get(fragment.urlIndex))
    }
}

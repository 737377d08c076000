package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import kotlinx.coroutines.delay

/** Clears the info alert after [delayMs] ms, only if the same alert (by id) is still shown. */
private suspend fun alertDismissCoroutine(delayMs: Long, screen: TunnelListFragment, shownMessage: String) {
    kotlinx.coroutines.delay(delayMs)
    val current = screen.currentAlert
    // Matching the id keeps a newer alert from being cleared. A null alert is left alone.
    if (current?.id == shownMessage) screen.hideInfoBanner()
}

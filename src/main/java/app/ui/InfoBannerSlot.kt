/*
 * Renders a top slot padded 18 dp. It shows the update banner when an update state is present, and
 * otherwise the info alert banner. The update banner gets three UpdateAction callbacks, codes 0 to
 * 2, plus a SubscriptionActions callback. The alert banner gets two BackPressedCallback2
 * callbacks, codes 3 and 4, all bound to the same state.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.UpdateAction

@Composable
fun InfoBannerSlot(state: TunnelListFragment) {
    val update = state.appUpdateState.value
    // An update takes priority, so the alert state is only read when no update is present.
    if (update != null) {
        Box(
            modifier = Modifier.padding(top = 18.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            UpdateBanner(
                update,
                UpdateAction(state, update, 0)::invoke,
                UpdateAction(state, update, 1)::invoke,
                UpdateAction(state, update, 2)::invoke,
                SubscriptionActions(state, 22)::invoke,
            )
        }
    } else {
        val alert = state.alertDialogState.value
        // The alert value is passed on as read, even when it is null.
        InfoAlertBanner.showInfoAlertSlot(alert, 18.dp, BackPressedCallback2(state, 3)::invoke, BackPressedCallback2(state, 4)::invoke)
    }
}

package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun InfoBannerSlot(state: TunnelListFragment) {
    val update = state.createTextView.value
    // A pending update takes the slot; the alert is considered only when there is none.
    if (update != null) {
        Box(
            modifier = Modifier.padding(top = 18.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            UpdateBanner(
                update,
                BannerSlotAction(state, update, 0),
                BannerSlotAction(state, update, 1),
                BannerSlotAction(state, update, 2),
                SubscriptionActions(state, 22),
                null,
            )
        }
    } else {
        val alert = state.alertDialogState.value
        // Uses the banner's 18.dp top offset, so either one fills the same place.
        showInfoAlertSlot(alert, 18.dp, BackPressedCallback2(state, 3), BackPressedCallback2(state, 4))
    }
}

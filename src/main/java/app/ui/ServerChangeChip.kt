package app.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ── Чип смены сервера ──────────────────────────────────────────────────

@Composable
fun ServerChangeChip(
    state: ServerState,
    selected: Boolean,
    serverIdFormatter: BackPressedCallback2,
    onClick: SubscriptionActions
) {
    // Only DoneState counts as active. It takes precedence over selected for both the background
    // and the content color.
    val isActive = state is DoneState
    val baseColor = if (selected) Color(0xFF30D158) else Color(0xFF34C759)
    val bg = if (isActive) baseColor.copy(alpha = 0.14f)
    else if (selected) Color.White.copy(alpha = 0.10f)
    else Color.Black.copy(alpha = 0.06f)
    // Both colors animate over 300 ms, so state and selection changes fade instead of snapping.
    val animatedBg by animateColorAsState(bg, tween(300), label = "chipBg")

    val contentColor = if (isActive) baseColor
    else if (selected) Color.White
    else Color(0xFF1C1C1E)
    val animColor by animateColorAsState(contentColor, tween(300), label = "chipContent")

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The clip comes before the background and the click handler, so the fill and the ripple
        // both follow the 12 dp rounded shape.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(animatedBg)
                .then(
                    if (state is DisconnectedState) {
                        // Taps are handled only in DisconnectedState. In every other state the
                        // chip ignores them.
                        Modifier.clickable { onClick() }
                    } else {
                        Modifier
                    }
                )
                .animateContentSize(animationSpec = tween(250))
                .height(38.dp)
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center,
        ) {
            Crossfade(
                targetState = state,
                animationSpec = tween(220),
                label = "chipState",
            ) { current ->
                serverChangeChipRow(serverIdFormatter, animColor)
            }
        }
    }
}

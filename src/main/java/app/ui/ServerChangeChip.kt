/*
 * Renders a rounded chip showing one of three server-change states: DisconnectedState,
 * ProgressState or DoneState. ServerChangeChip derives its background and content colors from the
 * state and selected, and animates them over 300ms. It accepts taps only in DisconnectedState.
 * Crossfade switches between rows drawn by serverChangeChipRow, which all use the animated content
 * color.
 */
package app.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.telviren.android.R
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
    // Only DoneState counts as active, and it outranks selected for both colors.
    val isActive = state is DoneState
    val baseColor = if (selected) Color(0xFF30D158) else Color(0xFF34C759)
    // For example, selected with DoneState gives baseColor at 14% alpha. Selected in any other
    // state gives white at 10%, and unselected without DoneState gives black at 6%.
    val bg = if (isActive) baseColor.copy(alpha = 0.14f)
    else if (selected) Color.White.copy(alpha = 0.10f)
    else Color.Black.copy(alpha = 0.06f)
    // Each change of bg starts a 300ms tween from the color currently shown, so a state switch
    // mid-animation does not jump.
    val animatedBg by animateColorAsState(bg, tween(300), label = "chipBg")

    val contentColor = if (isActive) baseColor
    else if (selected) Color.White
    else Color(0xFF1C1C1E)
    val animColor by animateColorAsState(contentColor, tween(300), label = "chipContent")

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // clip before background fills the rounded shape. clickable is attached only in
        // DisconnectedState, so taps during progress or after completion do nothing.
        // animateContentSize precedes the fixed 38dp height, so width changes from a new label
        // animate over 250ms.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(animatedBg)
                .then(
                    if (state is DisconnectedState) {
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
            // The state itself is the Crossfade target, so each new state that is unequal to the
            // current one fades the rows over 220ms.
            Crossfade(
                targetState = state,
                animationSpec = tween(220),
                label = "chipState",
            ) { current ->
                serverChangeChipRow(current, serverIdFormatter, animColor)
            }
        }
    }
}

/**
 * The chip's row for one state: a refresh icon and "Сменить сервер", a spinner and the step's text, or
 * a check mark and the new server's number (the formatter's, else "Сервер сменён").
 */
@Composable
fun serverChangeChipRow(state: ServerState, serverIdFormatter: BackPressedCallback2, tint: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        when (state) {
            is DisconnectedState -> {
                Icon(painterResource(R.drawable.ic_update_refresh), null, Modifier.size(15.dp), tint)
                Spacer(Modifier.width(7.dp))
                // maxLines 1 with softWrap off keeps each label on one line, so the chip widens
                // instead of growing taller.
                Text("Сменить сервер", color = tint, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1, softWrap = false)
            }
            is ProgressState -> {
                CircularProgressIndicator(Modifier.size(14.dp), tint, 1.8.dp)
                Spacer(Modifier.width(8.dp))
                Text(state.text, color = tint, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1, softWrap = false)
            }
            is DoneState -> {
                Icon(painterResource(R.drawable.ic_mark_check), null, Modifier.size(15.dp), tint)
                Spacer(Modifier.width(7.dp))
                // A null result from serverIdFormatter selects the fallback text instead of a
                // number.
                val number = serverIdFormatter(state.serverId) as String?
                Text(if (number != null) "Сервер #$number" else "Сервер сменён", color = tint, fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold, maxLines = 1, softWrap = false)
            }
        }
    }
}

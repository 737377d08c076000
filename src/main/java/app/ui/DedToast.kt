/*
 * Draws one toast capsule and animates it in and out as the toast state held by DialogStageHub
 * changes. DedToastHost copies that state into a local value and raises or lowers a shown flag
 * that drives AnimatedVisibility. It gives DedToastCapsule a callback that only lowers that flag,
 * and the capsule derives its accent tint from the toast type.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Rounded toast capsule: optional icon, optional title, the message body and an optional action link.
 */
@Composable
fun DedToastCapsule(kind: DialogState, dark: Boolean, action: (() -> Unit)?) {
    val c = VpnColorSchemes.colorScheme(dark)
    // A null type falls back to INFO, so an untyped toast tints its icon with the normal text
    // color rather than either kind color.
    val accent = when (kind.type ?: ToastType.INFO) { ToastType.INFO -> c.onsurface; ToastType.SUCCESS -> c.kindcolor1; ToastType.ERROR -> c.kindcolor2 }
    Row(
        modifier = Modifier
            .widthIn(max = 420.dp).clip(RoundedCornerShape(28.dp))
            .background(c.background)
            .padding(horizontal = 20.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        kind.icon?.let {
            Icon(it, null, Modifier.size(20.dp), tint = accent)
            Spacer(Modifier.width(10.dp))
        }
        // The weight with fill false lets the text column shrink to its content but give up width
        // first, so the action link stays on the row inside the 420 dp cap.
        Column(modifier = Modifier.weight(1f, fill = false)) {
            kind.title?.let { Text(it, color = c.onsurface, fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }
            // The body is dimmed to 85 percent alpha only when a title sits above it; otherwise it
            // uses the full text color.
            Text(kind.message, color = if (kind.title != null) c.onsurface.copy(alpha = 0.85f) else c.onsurface, fontSize = 14.sp, lineHeight = 20.sp)
        }
        // The action link is shown only when both a label and a handler are present.
        if (kind.actionLabel != null && action != null) {
            Spacer(Modifier.width(14.dp))
            Text(
                kind.actionLabel,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = action
                ),
                color = Color(0xFFF9D32D),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Hosts the current toast and fades/slides it in and out.
 */
@Composable
fun DedToastHost(
    dark: Boolean,
    modifier: Modifier,
    visible: Boolean,
) {
    // The last toast is kept while the exit animation runs; [shown] drives the animation.
    var state by remember { mutableStateOf<DialogState?>(null) }
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // On null the capsule is hidden but its content is kept for 200 ms, matching the exit
        // tween. It is cleared only if the hub is still empty then, so a toast that arrived during
        // the delay is not wiped.
        snapshotFlow { DialogStageHub.state }.collect { new ->
            if (new == null) { shown = false; delay(200); if (DialogStageHub.state == null) state = null }
            else { state = new; shown = true }
        }
    }
    // This only hides the capsule, and nothing here raises shown again except a new non-null value
    // from the hub.
    LaunchedEffect(visible) { if (!visible) shown = false }
    AnimatedVisibility(
        visible = shown && state != null,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(200)) + slideInVertically(animationSpec = tween(200)) { it / 2 },
        exit = fadeOut(animationSpec = tween(200)) + slideOutVertically(animationSpec = tween(200)) { it / 2 },
    ) {
        // Tapping the action hides the capsule locally; the hub's state is left as it is.
        state?.let { cur -> DedToastCapsule(cur, dark) { shown = false } }
    }
}

/*
 * Lays out a large title header and wires scroll handling that snaps the title once scrolling
 * stops. The travel distance comes from the collapse height, the title padding and the expanded
 * line height, converted with the current density. The header, the snap effect and the content
 * inset all derive from that distance. Native scroll views report each offset and queue a settle
 * runnable that snaps only while no finger is down.
 */
package app.ui

import android.view.MotionEvent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.max
import androidx.core.widget.NestedScrollView

/**
 * Large title header. Crossfades between titles and keeps track of the measured
 * height of the title block.
 */
@Composable
fun LargeTitleBar(title: String, collapse: Dp, collapseOffsetPx: () -> Unit, modifier: Modifier, bottomPadding: Long) {
    val travelPx = largeTitleTravelPx(collapse)
    // Stays 0 until the first measurement, and every crossfaded copy of the title receives the
    // same value.
    var blockHeight by remember { mutableIntStateOf(0) }
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .onSizeChanged { blockHeight = it.height },
        contentAlignment = Alignment.TopStart,
    ) {
        // Each new title string fades in over 150 ms while the previous one fades out.
        Crossfade(targetState = title, animationSpec = tween(150), label = "largeTitleSwap") { displayed ->
            LargeTitleText(displayed, collapse, collapseOffsetPx, travelPx, bottomPadding, blockHeight)
        }
    }
}

/** Runs the snap handling for [state], restarted whenever the title travel distance changes. */
@Composable
fun LargeTitleSnapEffect(state: ScrollState, collapse: Dp, offsetPx: () -> Unit) {
    val snap = largeTitleTravelPx(collapse)
    // Keying on the state and the pixel travel restarts the effect when either one changes.
    LaunchedEffect(state, snap) { ScrollSyncEffect(state, offsetPx, snap) }
}

/** Forwards scroll offsets to [listener] and runs [snapScroll] once the user is no longer dragging. */
fun bindScrollListeners(view: NestedScrollView, snapScroll: () -> Unit, listener: (Int) -> Unit) {
    // Both listeners capture this flag, and only the touch events below write it.
    var dragging = false
    val settle = Runnable { if (!dragging) snapScroll() }
    view.setOnScrollChangeListener(
        NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            listener(scrollY)
            // Removing the runnable before posting it again means a stream of scroll events leaves
            // only the latest settle queued.
            v.removeCallbacks(settle)
            v.post(settle)
        },
    )
    view.setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Posting on release also covers a drag that ends without producing any more
                // scroll events.
                v.post(settle)
            }
        }
        // The event is left unconsumed, so the scroll view still handles the drag itself.
        false
    }
}

/**
 * Treats the expanded line height as pixels and converts it to dp with the current density.
 */
@Composable
fun expandedLineHeightDp(): Dp {
    return with(LocalDensity.current) { LargeTitleDimens.expandedLineHeight.toDp() }
}

@Composable
fun largeTitleContentInset(collapse: Dp): Dp {
    val lineHeight = expandedLineHeightDp()
    // For example, with collapse 56, padding 16 and line height 40, travel is 28 + 16 + 10 = 54,
    // the line plus padding is 56, and the inset is 56 + 16 + 56 = 128.
    return collapse + LargeTitleDimens.titlePadding +
        max(largeTitleTravelDp(collapse), lineHeight + LargeTitleDimens.titlePadding)
}

/** Distance the large title moves between its expanded and collapsed positions. */
@Composable
fun largeTitleTravelDp(collapse: Dp): Dp = (collapse / 2 + LargeTitleDimens.titlePadding) + expandedLineHeightDp() * 0.5f / 2

@Composable
fun largeTitleTravelPx(collapse: Dp): Float {
    return with(LocalDensity.current) { largeTitleTravelDp(collapse).toPx() }
}

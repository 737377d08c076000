/*
 * Lays out one bottom-bar tab as a centred column that takes an equal weighted share of its row
 * and fills its height. The input handling comes from composition locals. When a BarClaimConfig is
 * provided, the tab is enabled and the index is non-negative, raw pointer tracking writes that
 * shared state's selection and press flags. A disabled tab gets no input at all, and every other
 * tab gets a plain clickable that calls onClick. Enabled tabs with a valid index also merge their
 * descendants' semantics, using properties from SelectedSemantics.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.isPrimaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirstOrNull

/**
 * Handler that each tab passes into its graphics layer; with no provider, it does nothing.
 */
val LocalClickHandler = staticCompositionLocalOf<() -> Unit> {
    {} // Default: no-op
}
val LocalBackdropEnabled = staticCompositionLocalOf<Boolean> { false } // Default: disabled
/**
 * Shared state that the tabs write into; when it is null, tabs fall back to plain click handling.
 */
val LocalTabState = staticCompositionLocalOf<BarClaimConfig?> { null }
/**
 * When true, the tab gets no input handler and no semantics.
 */
val LocalTabDisabled = staticCompositionLocalOf<Boolean> { false }

/**
 * Tab that takes an equal share of the row and fills its height.
 */
@Composable
fun RowScope.LiquidBottomTab(
    onClick: () -> Unit,
    modifier: Modifier,
    index: Int,
    selected: Boolean,
    label: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    val clickHandler = LocalClickHandler.current
    val isDisabled = LocalTabDisabled.current
    // Disabling takes precedence over a provided state, so a disabled tab never writes
    // selectedIndex.
    val tabState = if (isDisabled) null else LocalTabState.current

    Column(
        modifier
            .clip(RectangleShape)
            .then(
                if (index >= 0 && tabState != null) {
                    // The keys restart the gesture loop whenever the index or the state object
                    // changes.
                    Modifier
                        .pointerInput(index, tabState) {
                            forEachGesture {
                                awaitPointerEventScope {
                                    // Only a down that no child has claimed starts tracking.
                                    // Selection switches on first contact, not on release.
                                    val down = awaitFirstDown(requireUnconsumed = true)
                                    down.consume()
                                    tabState.selectedIndex = index
                                    // Follows the same pointer id until it is missing, consumed
                                    // elsewhere, or the primary button is no longer pressed. Each
                                    // event while it is held re-asserts selection and the pressed
                                    // flag, then calls press with the stored pressPosition.
                                    while (true) {
                                        val event = awaitPointerEvent()
                                        val change = event.changes.fastFirstOrNull { it.id == down.id }
                                        if (change == null || change.isConsumed) break

                                        if (event.buttons.isPrimaryPressed) {
                                            tabState.selectedIndex = index
                                            tabState.isPressed = true
                                        } else {
                                            break
                                        }
                                        tabState.press(tabState.pressPosition)
                                        change.consume()
                                    }
                                    // Reached after any break from the loop, so the pressed flag
                                    // is cleared when the pointer lifts, disappears, or is taken
                                    // by another handler.
                                    tabState.isPressed = false
                                }
                            }
                        }
                } else if (isDisabled) {
                    Modifier
                } else {
                    // Used when there is no shared state or the index is negative: a click with no
                    // visual indication, marked with the Tab role.
                    Modifier.clickable(
                        interactionSource = null,
                        indication = null,
                        role = Role.Tab,
                        onClick = onClick
                    )
                }
            )
            .then(
                if (index >= 0 && !isDisabled) {
                    // Keyed remember keeps the same properties object across recompositions until
                    // selected, label or onClick changes.
                    val key = remember(selected, label, onClick) {
                        SelectedSemantics(selected, label, onClick)
                    }
                    Modifier.semantics(mergeDescendants = true, properties = key)
                } else {
                    Modifier
                }
            )
            .fillMaxHeight()
            .weight(1f)
            .graphicsLayer(remember(clickHandler) { CallableReference1Depth(1, clickHandler) }),
        verticalArrangement = Arrangement.spacedBy(space = 2.dp, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

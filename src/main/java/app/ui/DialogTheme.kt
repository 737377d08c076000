package app.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** The dialog overlay's colours. */
data class ContentTheme(
    val overlayColor: Color,
    val cardBackground: Color,
    val textColor: Color,
    val subtitleColor: Color,
    val highlightColor: Color,
    val buttonBackground: Color,
    val confirmBackground: Color,
    val confirmTextColor: Color,
    /** The toast capsule's background, its text colour, and the accents of success and error toasts. */
    val background: Color,
    val onsurface: Color,
    val kindcolor1: Color,
    val kindcolor2: Color,
)

object VpnColorSchemes {
    @JvmStatic
    fun colorScheme(dark: Boolean): ContentTheme = if (dark) {
        ContentTheme(
            overlayColor = Color.Black.copy(alpha = 0.55f),
            cardBackground = Color(0xFF1C1C1E),
            textColor = Color.White,
            subtitleColor = Color(0xFF8E8E93),
            highlightColor = Color(0xFF0A84FF),
            buttonBackground = Color(0xFF2C2C2E),
            confirmBackground = Color(0xFF3A3A3C),
            confirmTextColor = Color.White,
            background = Color(0xFF2C2C2E),
            onsurface = Color.White,
            kindcolor1 = Color(0xFF30D158),
            kindcolor2 = Color(0xFFFF453A),
        )
    } else {
        ContentTheme(
            overlayColor = Color.Black.copy(alpha = 0.35f),
            cardBackground = Color.White,
            textColor = Color(0xFF1C1C1E),
            subtitleColor = Color(0xFF6C6C70),
            highlightColor = Color(0xFF007AFF),
            buttonBackground = Color(0xFFF2F2F7),
            confirmBackground = Color(0xFFE5E5EA),
            confirmTextColor = Color(0xFF1C1C1E),
            background = Color(0xFF1C1C1E),
            onsurface = Color.White,
            kindcolor1 = Color(0xFF34C759),
            kindcolor2 = Color(0xFFFF3B30),
        )
    }
}

/** The state that hides a dialog card: its target turns false when a button is pressed. */
class ContentParams(val transition: MutableTransitionState<Boolean>)

/** An extra dialog button. */
class ScreenModel(val label: String, val action: () -> Unit)

/** Back closes a dismissible dialog and runs its cancel action. */
fun DismissOnBack(dialog: ActiveItem, transition: MutableTransitionState<Boolean>) {
    if (!dialog.dismissible) return
    transition.targetState = false
    dialog.cancel()
}

/** A button press: a tick, and the card starts to hide. */
fun performHaptic(transition: MutableTransitionState<Boolean>, haptic: HapticHelper) {
    haptic.performTick()
    transition.targetState = false
}

@Composable
fun rememberHaptics(): HapticHelper = rememberHaptic()

object NoOpActions {
    /** Swallows taps on the card so they don't reach the scrim. */
    @JvmField
    val click: () -> Unit = {}
}

/** The dialog overlay's dismissal: the shown dialog leaves and the next queued one comes up. */
object DialogCallbacks {
    @JvmField
    val onDismiss: () -> Unit = { SpecQueue.INSTANCE.advance() }
}

/**
 * The standard buttons: cancel and confirm side by side when both labels fit the width, else
 * stacked with confirm first; extra buttons follow, one per row.
 */
@Composable
fun BoxWithConstraintsScope.StandardButtonsLayout(
    dialog: ActiveItem,
    density: Density,
    measurer: TextMeasurer,
    btnStyle: TextStyle,
    gap: Dp,
    colors: ContentTheme,
    params: ContentParams,
) {
    val half = with(density) { ((maxWidth - gap) / 2).toPx() }
    val labels = listOfNotNull(dialog.cancelLabel, dialog.confirmLabel)
    val sideBySide = dialog.cancelLabel != null && labels.all { measurer.measure(it, btnStyle).size.width <= half * 0.8f }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(gap)) {
        if (sideBySide) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(gap)) {
                CancelButton(dialog, colors, params, Modifier.weight(1f))
                ConfirmButton(dialog, colors, params, Modifier.weight(1f))
            }
        } else {
            ConfirmButton(dialog, colors, params, Modifier.fillMaxWidth())
            if (dialog.cancelLabel != null) CancelButton(dialog, colors, params, Modifier.fillMaxWidth())
        }
        dialog.moreActions.filterIsInstance<ScreenModel>().forEach { ExtraButton(it, colors, params, Modifier.fillMaxWidth()) }
    }
}

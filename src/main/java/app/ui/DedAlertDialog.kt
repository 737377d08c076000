/*
 * Draws a modal dialog for an ActiveItem. DedDialogOverlay fades in a full-screen scrim with the
 * card centered on it. DedDialogCard stacks an optional icon, the title, an optional subtitle and
 * optional custom content, then picks QuietButtons or StandardButtons by the item's quiet flag.
 * One MutableTransitionState is created per dialog and handed down inside ContentParams, and each
 * button tap passes it to performHaptic before calling the item's cancel, confirm or extra action.
 * The overlay calls onDismiss only once that state's target has turned false and the fade-out has
 * finished.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DedDialogOverlay(
    dialog: ActiveItem,
    dark: Boolean,
    onDismiss: () -> Unit,
) {
    val c = VpnColorSchemes.colorScheme(dark)

    // Keyed on dialog, so a new item gets a fresh state. Starting at false with target true makes
    // AnimatedVisibility play the 180 ms fade-in on first composition instead of showing the card
    // at once.
    val transitionState = remember(dialog) {
        MutableTransitionState(false).apply { targetState = true }
    }

    // Relaunches whenever the target or the idle flag changes. onDismiss fires only when the
    // target is false and the transition has settled, which is after the 140 ms fade-out has
    // played, so the caller's removal never cuts the animation short. During the fade-in isIdle is
    // false and the target is true, so nothing is called.
    LaunchedEffect(transitionState.targetState, transitionState.isIdle) {
        if (!transitionState.targetState && transitionState.isIdle) {
            onDismiss()
        }
    }

    // Always enabled, so system back is intercepted for as long as the overlay is composed and
    // goes to DismissOnBack with the shared state.
    BackHandler(enabled = true) { DismissOnBack(dialog, transitionState) }

    AnimatedVisibility(
        visibleState = transitionState,
        enter = fadeIn(tween(180)),
        exit = fadeOut(tween(140)),
    ) {
        // The scrim fills the screen behind the card and centers it both ways.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(c.overlayColor),
            contentAlignment = Alignment.Center,
        ) {
            DedDialogCard(
                dialog = dialog,
                colors = c,
                params = ContentParams(transitionState),
            )
        }
    }
}

@Composable
fun DedDialogCard(
    dialog: ActiveItem,
    colors: ContentTheme,
    params: ContentParams,
) {
    val quiet = dialog.quiet
    val shape = RoundedCornerShape(if (quiet) 20.dp else 18.dp)
    // Caps the card at 90% of the screen height. On an 800 dp tall screen the limit is 720 dp, and
    // taller content scrolls through the verticalScroll below.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.90f).dp

    // Modifier order matters here. The 480 dp width cap comes before the horizontal padding, so
    // that padding is an outer margin inside the cap: at most 480 - 2*40 = 400 dp of card for
    // standard dialogs and 424 dp for quiet ones. Clip and background come after the margin, so
    // only the card is painted. The indication-free clickable makes taps on the card land on the
    // card itself. The inner padding follows verticalScroll, so it scrolls with the content.
    Column(
        modifier = Modifier
            .widthIn(max = 480.dp)
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .padding(horizontal = if (quiet) 28.dp else 40.dp)
            .clip(shape)
            .background(colors.cardBackground)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = NoOpActions.click,
            )
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon and its 14 dp gap appear only when an icon is set, and primary items tint it
        // with the highlight color.
        dialog.icon?.let { icon ->
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = if (dialog.primary) colors.highlightColor else colors.textColor,
            )
            Spacer(Modifier.height(14.dp))
        }

        Text(
            text = dialog.title,
            modifier = Modifier.fillMaxWidth(),
            color = colors.textColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.3).sp,
            textAlign = TextAlign.Center,
        )

        // Each optional block brings its own leading spacer, so a missing subtitle or content
        // leaves no empty gap.
        dialog.subtitle?.let { sub ->
            Spacer(Modifier.height(6.dp))
            Text(
                text = sub,
                modifier = Modifier.fillMaxWidth(),
                color = colors.subtitleColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        }

        dialog.content?.let { content ->
            Spacer(Modifier.height(16.dp))
            content()
        }

        Spacer(Modifier.height(18.dp))

        // quiet also selects the rounder 20 dp card corners and the narrower 28 dp side margin set
        // above.
        if (quiet) {
            QuietButtons(dialog = dialog, colors = colors, params = params)
        } else {
            StandardButtons(dialog = dialog, colors = colors, params = params)
        }
    }
}


@Composable
fun QuietButtons(
    dialog: ActiveItem,
    colors: ContentTheme,
    params: ContentParams,
) {
    val haptic = rememberHaptics()
    val radius = 12.dp
    val padV = 12.dp

    // Two equal-weight buttons split the row width minus the 8 dp gap, with cancel on the left and
    // confirm on the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(radius))
                .background(colors.buttonBackground)
                .clickable {
                    // The haptic runs before the action, using the shared transition from params.
                    performHaptic(params.transition, haptic)
                    dialog.cancel()
                }
                .padding(vertical = padV),
            contentAlignment = Alignment.Center,
        ) {
            // Falls back to a fixed label when the item gives no cancelLabel. maxLines = 1 keeps
            // long labels to a single line.
            Text(
                text = dialog.cancelLabel ?: "Отмена",
                color = colors.textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }

        Spacer(Modifier.width(8.dp))

        Box(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(radius))
                .background(colors.buttonBackground)
                .clickable {
                    performHaptic(params.transition, haptic)
                    dialog.confirm()
                }
                .padding(vertical = padV),
            contentAlignment = Alignment.Center,
        ) {
            // Only the label color marks a primary item here, since both quiet buttons share
            // buttonBackground.
            Text(
                text = dialog.confirmLabel,
                color = if (dialog.primary) colors.highlightColor else colors.textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun StandardButtons(
    dialog: ActiveItem,
    colors: ContentTheme,
    params: ContentParams,
) {
    // This style matches the 14 sp SemiBold labels of CancelButton, ConfirmButton and ExtraButton.
    // It is handed to StandardButtonsLayout along with the remembered measurer and the current
    // density.
    val btnStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val gap = 10.dp

    // BoxWithConstraints exposes the incoming width constraints inside its scope, which is where
    // StandardButtonsLayout is called.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        StandardButtonsLayout(
            dialog = dialog,
            density = density,
            measurer = measurer,
            btnStyle = btnStyle,
            gap = gap,
            colors = colors,
            params = params,
        )
    }
}

@Composable
fun CancelButton(
    dialog: ActiveItem,
    colors: ContentTheme,
    params: ContentParams,
    modifier: Modifier,
) {
    val haptic = rememberHaptics()

    // The caller's modifier comes first, so any size or weight it sets applies before the 10 dp
    // clip and the background.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(colors.buttonBackground)
            .clickable {
                performHaptic(params.transition, haptic)
                dialog.cancel()
            }
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = dialog.cancelLabel ?: "Отмена",
            color = colors.textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

@Composable
fun ConfirmButton(
    dialog: ActiveItem,
    colors: ContentTheme,
    params: ContentParams,
    modifier: Modifier,
) {
    val haptic = rememberHaptics()

    // A primary item gets the highlight background with white text, and any other item uses
    // confirmBackground with confirmTextColor.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(
                if (dialog.primary) colors.highlightColor
                else colors.confirmBackground
            )
            .clickable {
                performHaptic(params.transition, haptic)
                dialog.confirm()
            }
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = dialog.confirmLabel,
            color = if (dialog.primary) Color.White else colors.confirmTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

@Composable
fun ExtraButton(
    button: ScreenModel,
    colors: ContentTheme,
    params: ContentParams,
    modifier: Modifier,
) {
    val haptic = rememberHaptics()

    // Styled like CancelButton but driven by a ScreenModel, which supplies the label and the
    // action. Its tap still runs the haptic with the dialog's shared transition first.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(colors.buttonBackground)
            .clickable {
                performHaptic(params.transition, haptic)
                button.action()
            }
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = button.label,
            color = colors.textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

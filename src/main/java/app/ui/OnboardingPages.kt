/*
 * Builds the server-change page by handing a title, a subtitle and the ServerChangeDemo
 * illustration to onboardingPageScaffold. The demo passes its phase state and two Animatables to a
 * ConnectSequence started from a LaunchedEffect, and then only reads them back. On each
 * recomposition the current ConnectState picks the status text, colors, chip icon and chip label.
 * The Animatables are read inside graphicsLayer blocks to fade the status line and shift the chip.
 */
package app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

@Composable
fun OnboardingServerPage(isActive: Boolean) = onboardingPageScaffold(
    stringResource(R.string.onboarding_server_title),
    stringResource(R.string.onboarding_server_subtitle),
    illustration = { ServerChangeDemo(isActive) },
)

@Composable
fun ServerChangeDemo(isActive: Boolean) {
    val palette = LocalOnboardingColors.current
    val reduceMotion = rememberReduceMotion()

    // Starts at DONE, so until the sequence changes it, the demo shows the settled status, the
    // refresh icon and the default chip label.
    val phase = remember { mutableStateOf(ConnectState.DONE) }
    val state by phase
    // Both start at 1f. shiftPx is used as a pixel translationY on the chip row, and fade is used
    // as the status line's alpha.
    val shiftPx = remember { Animatable(1f) }
    val fade = remember { Animatable(1f) }

    // Keyed on isActive and reduceMotion, so a change to either cancels the running sequence and
    // starts a new one. The new sequence reuses the same state holders and runs in this effect's
    // coroutine scope.
    LaunchedEffect(isActive, reduceMotion) {
        ConnectSequence(shiftPx, fade, phase, reduceMotion, isActive).run(this)
    }

    // One of two fixed colors, chosen by palette.isDark. It is used only while the state is
    // settled.
    val okColor = Color(if (palette.isDark) 0xFF00E676 else 0xFF00A344)
    val working = state == ConnectState.DISCONNECT || state == ConnectState.SWITCH ||
        state == ConnectState.CONNECT
    // IDLE and DONE show the ok status, SUCCESS and VERIFY show checking, and any other state
    // shows connecting.
    val statusText = stringResource(
        when (state) {
            ConnectState.IDLE, ConnectState.DONE -> R.string.onboarding_care_status_ok
            ConnectState.SUCCESS, ConnectState.VERIFY -> R.string.onboarding_care_status_checking
            else -> R.string.onboarding_status_connecting
        },
    )
    val settled = state == ConnectState.IDLE || state == ConnectState.DONE
    val statusColor = if (settled) okColor else palette.textPrimary
    // SUCCESS and VERIFY tint the chip with the accent at 14% alpha. Otherwise the chip is 10%
    // white on dark palettes or 6% black on light ones.
    val chipBg = when {
        state == ConnectState.SUCCESS || state == ConnectState.VERIFY ->
            palette.accent.copy(alpha = 0.14f)
        palette.isDark -> Color.White.copy(alpha = 0.1f)
        else -> Color.Black.copy(alpha = 0.06f)
    }
    val chipFg = if (state == ConnectState.SUCCESS || state == ConnectState.VERIFY) {
        palette.accent
    } else if (palette.isDark) {
        Color.White
    } else {
        Color(0xFF1C1C1E)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(4.dp))
        // A static switch graphic that reads no state. The 28dp knob sits at the start with a 4dp
        // inset, matching the (36 - 28) / 2 = 4dp vertical gap.
        Box(
            modifier = Modifier
                .size(width = 64.dp, height = 36.dp)
                .clip(CircleShape)
                .background(palette.accent),
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset { IntOffset(4.dp.roundToPx(), 0) }
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Color.White),
            )
        }

        Spacer(Modifier.height(8.dp))

        // Keying on the pair also crossfades when only settled flips while the text stays the
        // same. The fixed 28dp height keeps the layout steady while both texts overlap. fade is
        // read in the layer block, so it changes alpha without recomposing.
        AnimatedContent(
            targetState = statusText to !settled,
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .graphicsLayer { alpha = fade.value },
            transitionSpec = { fadeIn(tween(150)) togetherWith fadeOut(tween(150)) },
            contentAlignment = Alignment.Center,
            label = "serverStatus",
        ) { (text, _) ->
            Text(
                text = text,
                color = statusColor,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        Spacer(Modifier.height(10.dp))

        // translationY moves the whole chip, background included, without changing its layout
        // slot.
        Row(
            modifier = Modifier
                .graphicsLayer { translationY = shiftPx.value }
                .height(38.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(chipBg)
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (working) {
                CircularProgressIndicator(
                    color = chipFg,
                    strokeWidth = 1.8.dp,
                    trackColor = Color.Transparent,
                    modifier = Modifier.size(14.dp),
                )
            } else {
                // Outside the working steps, SUCCESS and VERIFY show a check and every other state
                // shows a refresh icon.
                val vector = if (state == ConnectState.SUCCESS || state == ConnectState.VERIFY) {
                    CheckIcon.getCheckIcon()
                } else {
                    RefreshCwIcon.refreshCwIcon
                }
                Icon(
                    imageVector = vector,
                    contentDescription = null,
                    tint = chipFg,
                    modifier = Modifier.size(15.dp),
                )
            }
            // The spinner is 14dp and the icon 15dp, so gaps of 8dp and 7dp both start the label
            // at 22dp.
            Spacer(Modifier.width(if (working) 8.dp else 7.dp))
            // Each working step has its own label. SUCCESS and VERIFY share the success label, and
            // any other state falls back to the default chip text.
            AnimatedContent(
                targetState = stringResource(
                    when (state) {
                        ConnectState.DISCONNECT -> R.string.onboarding_server_step_disconnect
                        ConnectState.SWITCH -> R.string.onboarding_server_step_switch
                        ConnectState.CONNECT -> R.string.onboarding_server_step_connect
                        ConnectState.SUCCESS, ConnectState.VERIFY -> R.string.onboarding_server_success
                        else -> R.string.onboarding_server_chip
                    },
                ),
                transitionSpec = { fadeIn(tween(150)) togetherWith fadeOut(tween(150)) },
                label = "serverChipLabel",
            ) { text ->
                Text(
                    text = text,
                    color = chipFg,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

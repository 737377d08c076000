/*
 * Renders an onboarding page whose body is an interactive preview of a connection toggle.
 * HomePreview keeps the toggle state and several counters in remembered state. A debounced tap
 * flips the state between OFF and CONNECTING and bumps counters that key LaunchedEffects, so their
 * coroutines restart. The resulting on/off flag drives two animations and the status text, and all
 * of it is handed to HomePreviewContent.
 */
package app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.telviren.android.R

val HeroWidth = 200.dp
val HeroSpacing = 24.dp

@Composable
fun OnboardingHeroPage(
    enabled: Boolean,
    reveal: () -> Unit,
    onDemoTapped: () -> Unit,
) {
    onboardingPageScaffold(
        title = stringResource(R.string.onboarding_hero_title),
        subtitle = stringResource(R.string.onboarding_hero_subtitle),
        reveal = reveal,
    ) {
        HomePreview(enabled, onDemoTapped)
    }
}

@Composable
fun HomePreview(
    enabled: Boolean,
    onTap: () -> Unit,
) {
    val palette = LocalOnboardingColors.current
    val haptic = rememberHapticHelper()
    val reduceMotion = rememberReduceMotion()
    val state = remember {
        mutableStateOf<ConnectionState>(ConnectionState.OFF)
    }
    val triggerPulse = remember { mutableStateOf(false) }
    val timedFlowReset = remember { mutableStateOf(false) }
    val flowEpoch = remember { mutableIntStateOf(0) }
    val connectingTimeoutJob = remember { mutableIntStateOf(0) }
    val prevState = remember { mutableStateOf(false) }
    // Relaunched, with the previous run cancelled, whenever enabled, reduceMotion or triggerPulse
    // changes, so switching on and switching off both restart the pulse coroutine.
    LaunchedEffect(enabled, reduceMotion, triggerPulse.value) {
        connectionPulseAnimation(reduceMotion, enabled, state, prevState, triggerPulse, timedFlowReset)
    }
    // Keyed on a counter: each increment in the tap handler cancels the running timeout and starts
    // a fresh one, and it also runs once at first composition with key 0.
    LaunchedEffect(connectingTimeoutJob.intValue) {
        runConnectingTimeout(connectingTimeoutJob, state)
    }
    LaunchedEffect(flowEpoch.intValue) {
        timedFlagResetCoroutine(flowEpoch, timedFlowReset)
    }
    // Lets the remembered tap handler call whichever onTap the latest recomposition passed in.
    val onTapRef = rememberUpdatedState(onTap)
    // Taps arriving within 350 ms of the previous one are ignored
    val throttledClick = rememberDebouncedClick(350L) {
        val current = state.value
        when {
            // Any state other than OFF, including CONNECTING, turns the toggle off; the early
            // return skips the counters, the haptic and onTap, so only switching on reports a tap.
            current != ConnectionState.OFF -> {
                triggerPulse.value = false
                state.value = ConnectionState.OFF
                return@rememberDebouncedClick
            }
            else -> {
                triggerPulse.value = true
                state.value = ConnectionState.CONNECTING
            }
        }
        // Bumping the key restarts the timeout effect for this new CONNECTING period.
        connectingTimeoutJob.intValue = connectingTimeoutJob.intValue.plus(1)
        hapticMedium(haptic)
        // Likewise restarts the effect that handles timedFlowReset.
        flowEpoch.intValue = flowEpoch.intValue.plus(1)
        onTapRef.value.invoke()
    }
    val onState = state.value != ConnectionState.OFF
    // Both animations chase this target; switching on moves them from 0 toward 1.
    val fillTarget = if (onState) 1.0f else 0.0f
    val statusText = stringResource(
        if (onState) {
            R.string.onboarding_status_on
        } else {
            R.string.onboarding_status_off
        }
    )
    // Fill eases over a fixed 620 ms while the knob springs, so the two can settle at different
    // times.
    val fillProgress = animateFloatAsState(
        targetValue = fillTarget,
        animationSpec = tween<Float>(
            durationMillis = 620,
            easing = FastOutSlowInEasing
        ),
        label = "heroFade",
    )
    val knobProgress = animateFloatAsState(
        targetValue = fillTarget,
        animationSpec = spring<Float>(
            dampingRatio = 0.72f,
            stiffness = 1500.0f
        ),
        label = "heroKnob",
    )
    val hint = stringResource(R.string.onboarding_hero_hint)
    onboardingHeightWrapper {
        HomePreviewContent(
            hint = hint,
            flowEpoch = flowEpoch,
            onState = onState,
            onClick = throttledClick,
            statusText = statusText,
            palette = palette,
            knobProgress = knobProgress,
            fillProgress = fillProgress,
            timedFlowReset = timedFlowReset,
            state = state,
            triggerPulse = triggerPulse,
            prevState = prevState,
        )
    }
}

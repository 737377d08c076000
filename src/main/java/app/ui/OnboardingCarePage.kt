/*
 * Renders an onboarding page with an animated demo of a connection status card that steps through
 * care states. OnboardingCarePage places StatusDemo inside the shared page scaffold with a title
 * and subtitle. StatusDemo keeps the current CareState and two Animatables and passes all of them
 * to LoopAnimationCycle inside a LaunchedEffect. On each recomposition it maps the state to a
 * colour, a status text, a loading flag and a network badge.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/** Onboarding page: keep connected with self-repair. */
@Composable
fun OnboardingCarePage(isActive: Boolean) {
    onboardingPageScaffold(
        title = stringResource(R.string.onboarding_care_title),
        subtitle = stringResource(R.string.onboarding_care_subtitle),
    ) {
        // isActive is passed on so the demo's effect is keyed on it.
        StatusDemo(isActive)
    }
}

@Composable
fun StatusDemo(isActive: Boolean) {
    val c = LocalOnboardingColors.current
    val reduceMotion = rememberReduceMotion()
    // The state starts at OK2, so the first frame shows green "ok" text, no loading and the MOBILE
    // badge.
    val state = remember { mutableStateOf(CareState.OK2) }
    // Both start at 1f, fully opaque and unscaled, until the loop animates them.
    val statusAlpha = remember { Animatable(1f) }
    val pulseScale = remember { Animatable(1f) }

    // A change to either key cancels the running coroutine and starts a new one with the current
    // values.
    LaunchedEffect(isActive, reduceMotion) {
        LoopAnimationCycle(pulseScale, statusAlpha, state, reduceMotion, isActive)
    }

    // Only CHECKING and REPAIRING fall to inactiveColor; the other three states share one green,
    // with a brighter shade on dark themes.
    val statusColor = when (state.value) {
        CareState.VERIFYING, CareState.RECOVERING, CareState.OK2 ->
            if (c.isDark) Color(0xFF00E676) else Color(0xFF00A344)
        else -> c.inactiveColor
    }
    // This has no else branch, so adding a CareState constant fails to compile until it gets a
    // text here; VERIFYING and RECOVERING reuse the ok string.
    val statusText = when (state.value) {
        CareState.CHECKING -> stringResource(R.string.onboarding_care_status_checking)
        CareState.VERIFYING, CareState.RECOVERING -> stringResource(R.string.onboarding_care_status_ok)
        CareState.REPAIRING -> stringResource(R.string.onboarding_care_status_repairing)
        CareState.OK2 -> stringResource(R.string.onboarding_care_status_ok)
    }

    // These are the same two states that get inactiveColor above.
    val isLoading = state.value == CareState.CHECKING || state.value == CareState.REPAIRING
    // For example, moving from VERIFYING to RECOVERING switches the badge from WIFI to MOBILE with
    // a 200 ms crossfade.
    val networkType = when (state.value) {
        CareState.CHECKING, CareState.VERIFYING -> NetworkType.WIFI
        else -> NetworkType.MOBILE
    }

    // The pulse scale is applied in graphicsLayer, so it scales the drawing without changing the
    // measured layout size.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { scaleX = pulseScale.value; scaleY = pulseScale.value },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(4.dp))

        // Connection toggle pill (visualization)
        Box(
            modifier = Modifier
                .size(width = 64.dp, height = 36.dp)
                .clip(CircleShape)
                .background(c.circleBackground),
        ) {
            // The knob is fixed at the left: 4dp offset plus 28dp width fills 32 of the 64dp, with
            // 4dp free above and below. It does not move with the state.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(x = 4.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Color.White),
            )
        }

        Spacer(Modifier.height(8.dp))

        // Network type badge
        AnimatedContent(
            targetState = networkType,
            modifier = Modifier.fillMaxWidth().height(22.dp),
            transitionSpec = { fadeIn(tween(200)) togetherWith fadeOut(tween(200)) },
            contentAlignment = Alignment.Center,
            label = "careNet",
        ) {
            // NetworkStatusContent(c) returns a function that is called with the AnimatedContent
            // scope and the target network type.
            NetworkStatusContent(c)(this, it)
        }

        Spacer(Modifier.height(4.dp))

        // Status text
        AnimatedContent(
            targetState = statusText to isLoading,
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .graphicsLayer { alpha = statusAlpha.value },
            transitionSpec = { fadeIn(tween(200)) togetherWith fadeOut(tween(200)) },
            contentAlignment = Alignment.Center,
            label = "careStatus",
        ) {
            // It receives the text and loading pair, so a change to either one triggers the
            // crossfade, with statusAlpha applied on top.
            ServerChangeContent(it, statusColor)
        }

        Spacer(Modifier.height(10.dp))

        // The chip uses a translucent white at 10% on dark themes and black at 5% on light ones.
        val chipBg = if (c.isDark) Color.White.copy(alpha = 0.10f) else Color.Black.copy(alpha = 0.05f)

        Row(
            modifier = Modifier
                .height(36.dp)
                .clip(CircleShape)
                .background(chipBg)
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null content description marks the icon as decorative, because the text beside
            // it carries the meaning.
            Icon(RefreshCwIcon.refreshCwIcon, null, modifier = Modifier.size(14.dp), tint = c.contentColor)
            Text(
                stringResource(R.string.onboarding_care_chip),
                color = c.contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}

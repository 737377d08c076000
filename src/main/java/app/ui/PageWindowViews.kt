/*
 * Draws three page-window views: an error card chosen by LoadError.kind, a full-screen loading
 * block whose bar follows a simulated progress value, and a thin animated progress strip. All
 * user-visible text comes from ConfigStore.getConfigValue with a key and an in-code default, and
 * all colors come from the PagePalette passed in. The error card and loading block fill the screen
 * and consume pressed pointer changes, so they sit over the content beneath them. Callers own the
 * load state, and these composables report taps only through their callbacks.
 */
package app.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Builds the error screen in this order: an icon, title and body picked by error.kind, an optional
 * VPN hint, an optional code line, then Retry, an optional native-open button and Close. It holds
 * no state of its own, and each tap only invokes the matching callback.
 */
@Composable
fun PageErrorCard(
    error: LoadError,
    showVpnHint: Boolean,
    palette: app.ui.PagePalette,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    nativeOpenAction: (() -> Unit)?
) {
    // The when has no else branch, so it must cover every ErrorKind, and a new kind will not
    // compile until it gets a branch here. Each branch yields the icon, title and body, which are
    // destructured from a Triple.
    val (icon, title, text) = when (error.kind) {
        ErrorKind.NO_INTERNET -> Triple(
            Icons.Outlined.WifiOff,
            ConfigStore.getConfigValue("web_err_offline_title", "Нет интернета"),
            ConfigStore.getConfigValue("web_err_offline_text", "Проверьте Wi-Fi или мобильную сеть.")
        )

        ErrorKind.TIMEOUT -> Triple(
            Icons.Outlined.Schedule,
            ConfigStore.getConfigValue("web_err_timeout_title", "Страница не открылась"),
            ConfigStore.getConfigValue(
                "web_err_timeout_text",
                "Соединение слишком медленное или прервалось. Попробуйте ещё раз."
            )
        )

        ErrorKind.SERVER -> Triple(
            Icons.Outlined.ErrorOutline,
            ConfigStore.getConfigValue("web_err_server_title", "Сервис временно недоступен"),
            ConfigStore.getConfigValue("web_err_server_text", "Попробуйте через минуту.")
        )

        ErrorKind.NO_ADDRESS -> Triple(
            Icons.Outlined.ErrorOutline,
            ConfigStore.getConfigValue("web_err_none_title", "Страница сейчас недоступна"),
            ConfigStore.getConfigValue("web_err_none_text", "Попробуйте позже.")
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            // Swallow presses so they don't reach the content underneath
            .pointerInput(Unit) {
                // Keyed on Unit, so this loop starts once and runs until the modifier leaves
                // composition. awaitPointerEvent uses the Main pass, which reaches child nodes
                // before this parent, so the card's own buttons still receive their taps first.
                awaitPointerEventScope {
                    while (true) {
                        val pointerEvent = awaitPointerEvent()
                        for (change in pointerEvent.changes) {
                            // Only pressed changes are consumed, and releases and moves pass
                            // through untouched.
                            if (change.pressed) {
                                change.consume()
                            }
                        }
                    }
                }
            }
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(38.dp),
            tint = palette.textColor
        )

        Spacer(Modifier.height(14.dp))

        Text(
            text = title,
            color = palette.titleColor,
            fontSize = 19.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(10.dp))

        Text(
            text = text,
            color = palette.textColor,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

        // The VPN hint is skipped for NO_ADDRESS even when showVpnHint is true.
        if (showVpnHint && error.kind != ErrorKind.NO_ADDRESS) {
            Spacer(Modifier.height(10.dp))

            Text(
                text = ConfigStore.getConfigValue(
                    "web_err_vpn_hint",
                    "Если не помогает — выключите VPN и повторите."
                ),
                color = palette.textColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }

        // A code of 0 hides this line. Otherwise {code} in the configured template is replaced, so
        // code 504 with the default template ends in WEB-504.
        if (error.code != 0) {
            Spacer(Modifier.height(10.dp))

            Text(
                text = ConfigStore.getConfigValue("web_err_code", "Код: WEB-{code}").replace(
                    "{code}",
                    error.code.toString()
                ),
                color = palette.codeColor,
                fontSize = 12.sp
            )
        }

        Spacer(Modifier.height(20.dp))

        // widthIn(max) before fillMaxWidth caps the button at 260dp on wide screens and lets it
        // fill narrower ones. clip comes before background and clickable, so both the fill and the
        // ripple follow the rounded shape.
        Box(
            modifier = Modifier
                .widthIn(max = 260.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(palette.accentColor)
                .clickable { onRetry() }
                .padding(vertical = 13.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text color is fixed black rather than taken from the palette, so it relies on
            // accentColor contrasting with black.
            Text(
                text = ConfigStore.getConfigValue("web_err_retry", "Повторить"),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // The second button appears only when a nativeOpenAction is passed.
        if (nativeOpenAction != null) {
            Spacer(Modifier.height(10.dp))

            Box(
                modifier = Modifier
                    .widthIn(max = 260.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(palette.secondaryButtonColor)
                    .clickable { nativeOpenAction() }
                    .padding(vertical = 13.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = ConfigStore.getConfigValue(
                        "web_err_native",
                        "Открыть без страницы"
                    ),
                    color = palette.titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        Spacer(Modifier.height(6.dp))

        // Close is a small text-only target with no background, unlike the full-width buttons
        // above.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable { onClose() }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = ConfigStore.getConfigValue("web_err_close", "Закрыть"),
                color = palette.textColor,
                fontSize = 15.sp
            )
        }
    }
}

/**
 * Shows a loading screen whose bar follows a simulated value rather than the raw progress
 * argument, so the bar keeps creeping forward when real progress stalls. A ticking effect
 * restarted per loadKey advances the value, and a second effect raises it to fixed floors while
 * isLoading holds.
 */
@Composable
fun PageLoadingBlock(
    progress: Float,
    loadKey: Int,
    networkRestored: Boolean,
    isLoading: Boolean,
    restart: Boolean,
    palette: app.ui.PagePalette
) {
    // Simulated progress in 0.0..1.0, and the only value the bar is drawn from.
    val simulatedProgressState = remember { mutableStateOf(0.0) }
    // Set on each tick to loading and progress below 0.82, and drives the slow-connection message.
    val slowLoadingState = remember { mutableStateOf(false) }
    val currentRealProgressState = rememberUpdatedState(progress)
    val currentIsLoadingState = rememberUpdatedState(isLoading)
    val currentRestartState = rememberUpdatedState(restart)

    // Restarts only when loadKey changes. Real progress, isLoading and restart are read through
    // rememberUpdatedState, so the loop sees their latest values without being relaunched on every
    // update.
    LaunchedEffect(loadKey) {
        // Each tick picks the next value, stores it, then waits for a delay that also depends on
        // that value.
        while (true) {
            val currentProgress = simulatedProgressState.value
            val realProgress = currentRealProgressState.value.toDouble()
            val loading = currentIsLoadingState.value

            val nextProgress = when {
                // restart overrides every other case and pins the value to 0.0, ticking every 40ms
                // until restart turns false.
                currentRestartState.value -> 0.0

                // Once loading ends with the bar ahead of real progress, the bar runs on by 0.12
                // per 35ms tick up to 1.0. For example, 0.70 becomes 0.82, 0.94, then 1.0.
                !loading && currentProgress > realProgress -> {
                    (currentProgress + 0.12).coerceAtMost(1.0)
                }

                // When real progress is ahead of the simulation, the bar adopts it at once, so it
                // never lags the real value.
                realProgress > currentProgress -> {
                    realProgress
                }

                // From here the value creeps in bands with shrinking steps. Each step is capped at
                // its band's top, so no step skips a band. Starting at 0.0, steps of 0.018 give
                // 0.018, 0.036, 0.054 and 0.072, then 0.08 on the fifth tick.
                currentProgress < 0.08 -> {
                    (currentProgress + 0.018).coerceAtMost(0.08)
                }

                currentProgress < 0.22 -> {
                    (currentProgress + 0.014).coerceAtMost(0.22)
                }

                currentProgress < 0.40 -> {
                    (currentProgress + 0.010).coerceAtMost(0.40)
                }

                currentProgress < 0.58 -> {
                    (currentProgress + 0.006).coerceAtMost(0.58)
                }

                currentProgress < 0.74 -> {
                    (currentProgress + 0.0035).coerceAtMost(0.74)
                }

                currentProgress < 0.86 -> {
                    (currentProgress + 0.0020).coerceAtMost(0.86)
                }

                currentProgress < 0.94 -> {
                    (currentProgress + 0.0008).coerceAtMost(0.94)
                }

                // The last band ends at 0.95. At or above that value, the else branch holds it
                // until real progress or loading ending moves it.
                currentProgress < 0.95 -> {
                    (currentProgress + 0.0002).coerceAtMost(0.95)
                }

                else -> currentProgress
            }

            simulatedProgressState.value = nextProgress
            slowLoadingState.value = loading && nextProgress < 0.82

            // Ticks slow down as progress grows. At 0.08 the next wait is 120ms, at 0.22 it is
            // 190ms, and from 0.86 on it is 360ms, so the creep flattens out near the top.
            delay(
                when {
                    currentRestartState.value -> 40L
                    !loading -> 35L
                    nextProgress < 0.22 -> 120L
                    nextProgress < 0.58 -> 190L
                    nextProgress < 0.86 -> 260L
                    else -> 360L
                }
            )
        }
    }

    // Keyed on isLoading, so it is cancelled when loading stops and relaunched when it starts
    // again. While loading lasts, the value is raised to at least 0.36 after 1.6s, 0.62 after 4.8s
    // and 0.76 after 10s in total. Values already higher are left alone.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            delay(1_600L)

            if (
                isLoading &&
                simulatedProgressState.value < 0.36
            ) {
                simulatedProgressState.value = 0.36
            }

            delay(3_200L)

            if (isLoading && simulatedProgressState.value < 0.62) {
                simulatedProgressState.value = 0.62
            }

            delay(5_200L)

            if (isLoading && simulatedProgressState.value < 0.76) {
                simulatedProgressState.value = 0.76
            }
        }
    }

    // Short linear tweens, 150ms while loading and 120ms after, bridge the jumps between ticks,
    // whose delays run from 35ms to 360ms.
    val loaderProgress by animateFloatAsState(
        targetValue = simulatedProgressState.value.toFloat(),
        animationSpec = tween(
            durationMillis = if (isLoading) 150 else 120,
            easing = LinearEasing
        ),
        label = "page_load_bar"
    )

    // The slow message takes precedence over the network-restored message, and null means no
    // status line.
    val statusText = when {
        slowLoadingState.value ->
            ConfigStore.getConfigValue(
                "web_load_slow",
                "Медленное соединение. Ещё немного…"
            )

        networkRestored ->
            ConfigStore.getConfigValue(
                "web_load_resumed",
                "Сеть появилась, загружаем…"
            )

        else -> null
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            // Swallow presses so they don't reach the content underneath
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        val pointerEvent = awaitPointerEvent()
                        for (change in pointerEvent.changes) {
                            if (change.pressed) {
                                change.consume()
                            }
                        }
                    }
                }
            }
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = ConfigStore.getConfigValue("web_load_text", "Загружаем…"),
            color = palette.titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(Modifier.height(14.dp))

        // clearAndSetSemantics {} removes the track and its fill from the accessibility tree.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(palette.trackColor)
                .clearAndSetSemantics {}
        ) {
            // The fill never drops below 3% of the track width, so a sliver shows even at progress
            // 0.
            Box(
                modifier = Modifier
                    .fillMaxWidth(
                        loaderProgress.coerceIn(0.03f, 1f)
                    )
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(palette.accentColor)
            )
        }

        Spacer(Modifier.height(14.dp))

        // A blank placeholder with alpha 0 and a 34dp minimum height keeps this slot's space
        // reserved, so the title and bar above do not jump when a status appears.
        Text(
            text = statusText ?: " ",
            modifier = Modifier
                .heightIn(min = 34.dp)
                .alpha(if (statusText == null) 0f else 1f),
            color = palette.textColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/**
 * A 3dp strip whose fill tracks progress, clamped to 0..1 and eased over 300ms per change. Unlike
 * PageLoadingBlock, it runs no simulation of its own.
 */
@Composable
fun PageProgressBar(
    progress: Float,
    palette: app.ui.PagePalette
) {
    val loaderProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = 300),
        label = "page_progress"
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(3.dp)
            .background(palette.trackColor)
            .clearAndSetSemantics {}
    ) {
        // The fraction is kept at 0.001 or above, so progress 0 still passes a positive fraction
        // to fillMaxWidth.
        Box(
            modifier = Modifier
                .fillMaxWidth(
                    loaderProgress.coerceAtLeast(0.001f)
                )
                .height(3.dp)
                .background(palette.accentColor)
        )
    }
}

/*
 * Shows the support onboarding page: a titled scaffold around a scripted chat demo whose bubbles
 * appear one after another. A coroutine advances a step counter on fixed delays, and each chat row
 * decides from that counter whether it is shown. Each row wraps its bubble in an enter and exit
 * animation whose scale grows from the bottom corner on the side the row aligns to. A pulsing
 * three-dot bubble stands in for the agent's reply and then gives way to it in the same spot. When
 * reduced motion is on, the demo jumps straight to its final state.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import ru.telviren.android.R

/**
 * Used below as the fixed height of the chat column, so the page keeps the same size while bubbles
 * are added.
 */
private val chatMaxWidth = 262.dp

@Composable
fun OnboardingSupportPage(visible: Boolean) {
    onboardingPageScaffold(
        title = stringResource(R.string.onboarding_support_title),
        subtitle = stringResource(R.string.onboarding_support_subtitle),
    ) {
        // The visibility flag is passed down so the demo script can restart each time this page
        // becomes active.
        SupportChatDemo(visible = visible)
    }
}

/**
 * Мини-демо чата с поддержкой.
 */
@Composable
private fun SupportChatDemo(visible: Boolean) {
    val p = LocalOnboardingColors.current
    val reduce = rememberReduceMotion()

    // Шаг растёт, когда страница «активна», — пузыри всплывают друг за другом.
    // 0: пусто · 1: сообщение пользователя · 2: агент печатает · 3: ответ · 4: ещё сообщение пользователя
    val step = remember { mutableIntStateOf(0) }
    // Keyed on both inputs, so a change in either cancels any pending delay and runs the script
    // again. Counting from zero, steps 1 to 4 arrive at about 320, 920, 1820 and 2520 ms.
    LaunchedEffect(visible, reduce) {
        // With reduced motion the final state is shown at once, even when the page is not visible.
        if (reduce) {
            step.intValue = 4
            return@LaunchedEffect
        }
        // When the page is hidden, the step is left as it was rather than reset, so bubbles
        // already shown stay in place.
        if (!visible) return@LaunchedEffect
        // Resetting to 0 hides every row through its exit fade, so coming back to the page replays
        // the whole sequence.
        step.intValue = 0
        delay(320)
        step.intValue = 1
        delay(600)
        step.intValue = 2
        delay(900)
        step.intValue = 3
        delay(700)
        step.intValue = 4
    }

    Column(
        modifier = Modifier.fillMaxWidth().height(chatMaxWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Шапка канала: аватар · статус-точка «онлайн».
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null content description marks the avatar as decorative for accessibility
            // services.
            Image(
                painter = painterResource(R.drawable.logo_chat),
                contentDescription = null,
                modifier = Modifier.size(30.dp).clip(CircleShape),
            )
            Spacer(Modifier.width(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .clip(CircleShape)
                        .background(p.online),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = stringResource(R.string.onboarding_support_online),
                    color = Color(0xFF8E8E93),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        Spacer(Modifier.height(14.dp))

        // 1) сообщение пользователя — справа.
        ChatRow(visible = step.intValue >= 1, alignEnd = true) {
            Bubble("Help me with the VPN connecting", p.accent, p.textColor)
        }
        Spacer(Modifier.height(8.dp))

        // 2) агент печатает / отвечает — слева.
        Box(contentAlignment = Alignment.TopStart) {
            // Both rows sit on top of each other in the same top-start Box. The typing bubble
            // shows only at step 2, and its 60 ms fade-out makes it vanish almost at once as the
            // reply appears in its place at step 3.
            ChatRow(visible = step.intValue == 2, alignEnd = false, fadeOutMillis = 60) {
                TypingBubble(p.bubble, p.textColor)
            }

            // Without the slide, the reply fades and scales in place, so it reads as replacing the
            // typing dots rather than arriving from below.
            ChatRow(visible = step.intValue >= 3, alignEnd = false, slideIn = false) {
                Bubble("Let's take a look!", p.bubble, p.textColor)
            }
        }
        Spacer(Modifier.height(8.dp))

        // 3) ещё сообщение пользователя — справа.
        ChatRow(visible = step.intValue >= 4, alignEnd = true) {
            Bubble("Vless connects now — all set, thank you", p.accent, p.textColor)
        }
    }
}

/** Обёртка строки чата с выравниванием и анимацией появления. */
@Composable
private fun ChatRow(
    visible: Boolean,
    alignEnd: Boolean,
    slideIn: Boolean = true,
    fadeOutMillis: Int = 220,
    content: @Composable () -> Unit,
) {
    // The enter transition adds a spring scale from 0.9 to the fade, plus the slide when it is
    // requested. For example, a 60 px row starts 20 px below its place because the offset is a
    // third of its height. The exit is a fade only, lasting fadeOutMillis.
    AnimatedVisibility(
        visible = visible,
        enter = (
            if (slideIn) {
                fadeIn(animationSpec = tween(240))
                    .plus(slideInVertically(animationSpec = tween(320, easing = FastOutSlowInEasing), initialOffsetY = { it / 3 }))
            } else {
                fadeIn(animationSpec = tween(200))
            }
            ).plus(
            scaleIn(
                animationSpec = spring(dampingRatio = 0.7f, stiffness = 600f),
                initialScale = 0.9f,
                transformOrigin = TransformOrigin(if (alignEnd) 1f else 0f, 1f),
            ),
            ),
        exit = fadeOut(animationSpec = tween(fadeOutMillis)),
    ) {
        // The row must fill the width, or Arrangement.End would have no room to push a user bubble
        // to the right edge.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = if (alignEnd) Arrangement.End else Arrangement.Start) {
            content()
        }
    }
}

/** Пузырёк сообщения. */
@Composable
private fun Bubble(text: String, color: Color, textColor: Color) {
    // Clipping comes before the background so the fill is rounded. Padding comes after it so the
    // space stays inside the coloured area. Text longer than 270 dp wraps.
    Box(
        modifier = Modifier
            .widthIn(max = 270.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(color)
            .padding(horizontal = 13.dp, vertical = 9.dp),
    ) {
        Text(text = text, color = textColor, fontSize = 15.sp, lineHeight = 20.sp)
    }
}

@Composable
private fun TypingBubble(color: Color, dotColor: Color) {
    // «Печатающая» анимация: три точки с пофазовой пульсацией на одной
    // бесконечной анимации.
    val pulse = rememberInfiniteTransition(label = "onbTyping")
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(color)
            .padding(horizontal = 13.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each dot starts 200 ms after the one before it (0, 200, 400 ms). With a 600 ms tween in
        // reverse mode, each dot pulses 0.5→1→0.5 over 1200 ms, so the pulse travels across the
        // dots.
        repeat(3) { i ->
            val a = pulse.animateFloat(
                initialValue = 0.5f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(i * 200),
                ),
                label = "onbTypingDot$i",
            )
            // The layer alpha multiplies the 0.7 colour alpha, so each dot ranges from 0.35 to 0.7
            // opacity. Reading the value inside graphicsLayer updates only the drawing, not the
            // composition.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .graphicsLayer { alpha = a.value }
                    .background(dotColor.copy(alpha = 0.7f), CircleShape),
            )
        }
    }
}

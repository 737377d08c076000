/*
 * Shows the app's log as a full-screen Compose screen: a header with a back button, a record count
 * and copy, share and clear buttons, above a rounded panel of monospace log text. The caller
 * supplies the theme flag, the log text, the count and every action as callbacks, so the screen
 * keeps no log state of its own. One scroll state is shared by three things: the text's vertical
 * scroll, the effect that jumps to the end, and the custom indicator drawn over the panel. Each
 * header action first plays a light haptic click through the helper defined at the end of the
 * file, then calls its callback.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Полноэкранный просмотр логов приложения.
 * Header: стрелка назад + кнопки копирования, шаринга, очистки.
 */
@Composable
fun SupportLogScreen(
    isDark: Boolean,
    logText: String,
    count: Int,
    onBack: () -> Unit,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    onClear: () -> Unit,
) {
    // Background and panel colours flip with isDark, while textSecondary stays the same grey in
    // both themes and also colours the log text and the scroll indicator.
    val bg = if (isDark) Color.Black else Color(0xFFF2F2F7)
    val panel = if (isDark) Color(0xFF1C1C1E) else Color.White
    val textPrimary = if (isDark) Color.White else Color(0xFF1C1C1E)
    val textSecondary = Color(0xFF8E8E93)
    // Отклик на нажатие кнопок заголовка
    val feedback = rememberTapFeedback()

    // statusBarsPadding keeps the header below the system status bar, since the column fills the
    // whole screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .statusBarsPadding(),
    ) {
        // Header — стрелка назад + заголовок + кнопки
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The box is clipped to a circle before clickable, so the 40dp touch target and its
            // ripple are round.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.KeyboardArrowLeft,
                    contentDescription = "Назад",
                    modifier = Modifier.size(28.dp),
                    tint = textPrimary)
            }
            // weight(1f) lets the title column take all leftover width, which pushes the three
            // action buttons to the right edge.
            Column(modifier = Modifier.weight(1f).padding(start = 4.dp)) {
                Text("Логи", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // Only the number comes from count; the "30 дней" part is fixed text.
                Text(
                    "$count записей · 30 дней",
                    color = textSecondary,
                    fontSize = 12.sp,
                )
            }
            // Each Triple holds an icon, its content description and an action, and every action
            // plays the haptic click before its callback. The list is rebuilt on each
            // recomposition, and a 2dp spacer follows every button, including the last.
            listOf(
                Triple(Icons.Outlined.ContentCopy, "Скопировать", { feedback.perform(); onCopy() }),
                Triple(Icons.Outlined.Share, "Поделиться", { feedback.perform(); onShare() }),
                Triple(Icons.Outlined.DeleteOutline, "Очистить", { feedback.perform(); onClear() }),
            ).forEach { (icon, desc, action) ->
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable { action() },
                    contentAlignment = Alignment.Center,
                ) { Icon(icon, contentDescription = desc, modifier = Modifier.size(22.dp), tint = textPrimary) }
                Spacer(Modifier.width(2.dp))
            }
        }

        // Лог-поток — автоскролл к концу, можно скопировать выделение
        val logScroll = androidx.compose.foundation.rememberScrollState()
        // Keyed on logText, so the effect restarts whenever the text changes and scrolls to the
        // current maxValue, keeping the newest lines in view.
        LaunchedEffect(logText) {
            logScroll.scrollTo(logScroll.maxValue)
        }
        
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
                .padding(bottom = 12.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(panel)
                // Кастомный индикатор скролла со стрелками
                .drawWithContent {
                    // The content is drawn first, so the indicator is painted over the text.
                    drawContent()
                    val sd = logScroll.maxValue
                    // maxValue is 0 when the text fits in the panel, and then no indicator is
                    // drawn.
                    if (sd > 0) {
                        val vh = size.height
                        val thH = 24.dp.toPx()
                        // Maps the scroll fraction onto the track so the thumb's top runs from 0
                        // to vh - thH. For example, with vh = 400px, thH = 24px, value = 300 and
                        // sd = 600, thY = 0.5 × 376 = 188.
                        val thY = (logScroll.value.toFloat() / sd) * (vh - thH)
                        // The track sits 4dp in from the panel's right edge, and the thumb,
                        // highlight and arrows are all centred on this x.
                        val x = size.width - 4.dp.toPx()
                        val r = 2.dp.toPx()
                        val col = textSecondary

                        // Трек
                        drawLine(col.copy(0.08f), Offset(x, 0f), Offset(x, vh), 2.dp.toPx())

                        // Выделение с клипом
                        clipRect(left = x - 4.dp.toPx(), top = thY - 3.dp.toPx(), right = x + 5.dp.toPx(), bottom = thY + 27.dp.toPx()) {
                            // The clip bounds this translucent 3dp line to the band 3dp above the
                            // thumb's top through 27dp below it, i.e. 3dp beyond each end of the
                            // 24dp thumb.
                            drawLine(col.copy(0.3f), Offset(x, thY - 3.dp.toPx()), Offset(x, thY + 27.dp.toPx()), 3.dp.toPx())
                        }
                        // The solid thumb is 1dp wide, centred on x, thH tall, with 2dp corner
                        // radius.
                        drawRoundRect(col, Offset(x - 0.5.dp.toPx(), thY), Size(1.dp.toPx(), thH), CornerRadius(r))

                        // Стрелки вверх/вниз
                        val aw = 4.dp.toPx(); val ah = 4.dp.toPx(); val ag = 1.dp.toPx(); val hA = aw / 2
                        // Builds a three-point chevron whose arms sit hA either side of cx. The
                        // two variants mirror each other about cy, each spanning ah - 2·ag = 2dp
                        // vertically.
                        fun arrow(cx: Float, cy: Float, up: Boolean) {
                            val p = Path()
                            if (up) {
                                p.moveTo(cx - hA, cy - ah + ag); p.lineTo(cx, cy - ag); p.lineTo(cx + hA, cy - ah + ag)
                            } else {
                                p.moveTo(cx - hA, cy + ah - ag); p.lineTo(cx, cy + ag); p.lineTo(cx + hA, cy + ah - ag)
                            }
                            // A 1dp stroke with round caps and joins, so the two short segments
                            // meet smoothly.
                            drawPath(p, col, style = Stroke(1.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round, miter = 1f))
                        }
                        // The two arrows sit on the track line, 6dp inside the top and bottom
                        // edges of the panel.
                        arrow(x, 6.dp.toPx(), up = true)
                        arrow(x, vh - 6.dp.toPx(), up = false)
                    }
                }
        ) {
            // SelectionContainer lets the user select and copy parts of the log. The text scrolls
            // with logScroll, the same state read by the auto-scroll effect and the indicator.
            SelectionContainer {
                Text(
                    logText,
                    color = textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    fontFamily = FontFamily.Monospace,
                    modifier = Modifier.verticalScroll(logScroll),
                )
            }
        }
    }
}

/** The header buttons' tap feedback: a light haptic click. */
@Composable
private fun rememberTapFeedback(): HapticHelper = rememberHapticHelper()

/**
 * An extension wrapper, so the header actions can call feedback.perform() to trigger the light
 * click.
 */
private fun HapticHelper.perform() = performLightClick()

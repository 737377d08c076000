/*
 * Renders the settings tab as a stateless composable: every value it shows comes in as a
 * parameter, and every tap or long press goes back out through a callback, so the caller owns all
 * state and must recompose with new values for anything to change. SettingsScreen chooses one of
 * two palettes from isDarkTheme and passes it down. It stacks labelled cards built from small
 * private helpers that share one row layout and divider. When their flags are set, it draws the
 * smart-mode alert and the about dialog over the list.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * Compose-рендер вкладки «Настройки».
 *  - Тема: Авто / Светлое / Тёмное (см. ThemeSegmented).
 *  - Диалоги «Умный режим» и «О приложении» показываются поверх списка.
 */
@Composable
fun SettingsScreen(
    isDarkTheme: Boolean,
    smartModeVisible: Boolean,
    smartModeEnabled: Boolean,
    onSmartModeToggle: (Boolean) -> Unit,
    showSmartModeAlert: Boolean,
    onSmartModeAlertKeep: () -> Unit,
    onSmartModeAlertDisable: () -> Unit,
    onSmartModeAlertDontAsk: () -> Unit,
    subscriptionEnabled: Boolean,
    onOpenSubscription: () -> Unit,
    onOpenTelegram: () -> Unit,
    onShare: () -> Unit,
    deviceIdText: String,
    onCopyId: () -> Unit,
    onToggleDeviceId: () -> Unit,
    deleteKeyVisible: Boolean,
    onDeleteKey: () -> Unit,
    version: String,
    onVersionLongPress: () -> Unit,
    onAboutApp: () -> Unit,
    showAboutDialog: Boolean,
    aboutVersionText: String,
    aboutShowCompany: Boolean,
    onDismissAbout: () -> Unit,
    themeMode: String,
    onApplyTheme: (Boolean?) -> Unit,
) {
    // The palette depends only on isDarkTheme; themeMode only decides which theme segment looks
    // selected, so a mode of "system" still paints with whichever palette the caller resolved.
    val theme = if (isDarkTheme) darkTheme() else lightTheme()
    // Box children are drawn in order, so the two dialogs placed after the Column render above the
    // list rather than pushing it down.
    Box(modifier = Modifier.fillMaxWidth().background(theme.bg)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 120.dp),
        ) {
            // Верхний отступ, реагирующий на долгое нажатие.
            Spacer(
                Modifier.fillMaxWidth().height(16.dp).pointerInput(Unit) {
                    // pointerInput is keyed on Unit, so the gesture detector is set up once and is
                    // not restarted on recomposition; this strip and the version row both fire
                    // onVersionLongPress.
                    detectTapGestures(onLongPress = { onVersionLongPress() })
                }
            )

            SectionLabel("Оформление", theme.textSecondary)
            // Reports Auto as null, Light as false and Dark as true through onApplyTheme; the
            // screen itself never changes theme until the caller feeds back new isDarkTheme and
            // themeMode.
            ThemeSegmented(theme, isDarkTheme, onApplyTheme, themeMode)

            // When smartModeVisible is false, both the section label and its card are left out, so
            // the Subscription label follows the appearance selector directly.
            if (smartModeVisible) {
                SectionLabel("Умный режим", theme.textSecondary)
                MakeCard(theme.card) {
                    SettingRow(
                        icon = painterResource(R.drawable.ic_settings_smart_mode),
                        title = "Умный режим",
                        subtitle = "Российские сервисы без VPN",
                        t = theme,
                        trailing = {
                            Box(Modifier.clickable { onSmartModeToggle(!smartModeEnabled) }) {
                                // Switch draws only; the surrounding Box handles the click and
                                // asks for the opposite of the current value, e.g.
                                // smartModeEnabled true sends onSmartModeToggle(false).
                                Switch(on = smartModeEnabled, onColor = theme.segActiveBg)
                            }
                        },
                        showChevron = false,
                    )
                }
            }

            SectionLabel("Подписка", theme.textSecondary)
            MakeCard(theme.card) {
                // When subscriptionEnabled is false the row is dimmed to half opacity and its
                // clickable is disabled, so it stays visible but ignores taps.
                SettingRow(
                    icon = painterResource(R.drawable.ic_settings_subscription),
                    title = "Управление подпиской",
                    subtitle = null,
                    t = theme,
                    modifier = Modifier
                        .alpha(if (subscriptionEnabled) 1f else 0.5f)
                        .clickable(enabled = subscriptionEnabled) { onOpenSubscription() },
                )
            }

            SectionLabel("Поддержка и связь", theme.textSecondary)
            MakeCard(theme.card) {
                SettingRow(
                    icon = painterResource(R.drawable.ic_settings_telegram),
                    title = "Канал в Telegram",
                    subtitle = null,
                    t = theme,
                    modifier = Modifier.clickable { onOpenTelegram() },
                )
                // The divider is placed only between rows, so a card with one row draws none.
                InlineDivider(theme.divider)
                SettingRow(
                    icon = painterResource(R.drawable.ic_settings_share),
                    title = "Поделиться с другом",
                    subtitle = null,
                    t = theme,
                    modifier = Modifier.clickable { onShare() },
                )
            }

            SectionLabel("Устройство", theme.textSecondary)
            MakeCard(theme.card) {
                SettingRow(
                    icon = painterResource(R.drawable.ic_settings_copy),
                    title = "Скопировать ID",
                    subtitle = null,
                    t = theme,
                    modifier = Modifier.clickable { onCopyId() },
                )
                // This row is built by hand instead of with SettingRow because it needs a second
                // text on the right and has no chevron.
                InlineDivider(theme.divider)
                // Строка ID устройства: подпись слева, сам ID справа.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onToggleDeviceId() }
                        .padding(horizontal = 14.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_settings_device),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = theme.textSecondary)
                    Spacer(Modifier.width(14.dp))
                    Text("ID устройства", color = theme.textPrimary, fontSize = 15.sp)
                    // The weighted spacer takes all free width, pushing the ID to the right edge;
                    // widthIn caps the ID at 140dp so a long value wraps inside that column
                    // instead of squeezing the label.
                    Spacer(Modifier.weight(1f))
                    Text(deviceIdText, modifier = Modifier.widthIn(max = 140.dp), color = theme.textSecondary,
                        fontSize = 14.sp, textAlign = TextAlign.End)
                }
                // Строка «Удалить VPN ключ»: видима только когда ключ есть.
                if (deleteKeyVisible) {
                    // The divider sits inside the same condition, so hiding the delete row does
                    // not leave a dangling line under the device ID.
                    InlineDivider(theme.divider)
                    SettingRow(
                        icon = painterResource(R.drawable.ic_settings_delete),
                        title = "Удалить VPN ключ",
                        subtitle = null,
                        t = theme,
                        trailing = {
                            Text("\u26A0", color = Color(0xFFFF3B30), fontSize = 15.sp)
                        },
                        modifier = Modifier.clickable { onDeleteKey() },
                    )
                }
            }

            SectionLabel("Приложение", theme.textSecondary)
            MakeCard(theme.card) {
                SettingRow(
                    icon = painterResource(R.drawable.ic_settings_version),
                    title = "Версия",
                    subtitle = null,
                    t = theme,
                    trailing = { Text(version, color = theme.textSecondary) },
                    showChevron = false,
                    modifier = Modifier.pointerInput(Unit) {
                        // showChevron is false and the row has no clickable, so a short tap does
                        // nothing; only a long press reaches onVersionLongPress.
                        detectTapGestures(onLongPress = { onVersionLongPress() })
                    },
                )
                InlineDivider(theme.divider)
                SettingRow(
                    icon = painterResource(R.drawable.ic_settings_about),
                    title = "О приложении",
                    subtitle = null,
                    t = theme,
                    modifier = Modifier.clickable { onAboutApp() },
                )
            }
        }

        // Both overlays are driven only by their flags; their callbacks are expected to clear the
        // flag, or the overlay stays on screen.
        if (showSmartModeAlert) {
            SmartModeAlert(
                onSmartModeAlertKeep,
                onSmartModeAlertDisable,
                onSmartModeAlertDontAsk,
            )
        }

        if (showAboutDialog) {
            AboutAppDialog(
                aboutVersionText,
                aboutShowCompany,
                onDismissAbout,
            )
        }
    }
}

// ──────────────────────────── визуальные атомы ────────────────────────────

/** Заголовок секции: uppercase, мелкий, с отступом сверху. */
@Composable
private fun SectionLabel(text: String, color: Color) {
    // String.uppercase() uses invariant locale rules, so the label text is uppercased the same way
    // whatever the device language.
    Text(
        text = text.uppercase(), modifier = Modifier.padding(start = 4.dp, top = 18.dp, bottom = 8.dp),
        color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.6.sp,
    )
}

/**
 * Строка настройки: иконка · заголовок ·
 * опциональный подзаголовок · опциональный блок справа · опциональная стрелка.
 */
@Composable
private fun SettingRow(
    icon: Painter,
    title: String,
    subtitle: String?,
    t: VariantTheme,
    trailing: (@Composable () -> Unit)? = null,
    showChevron: Boolean = true,
    compact: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before fillMaxWidth and padding, so alpha and clickable apply to
    // the whole row, padding included.
    Row(
        modifier = modifier.fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = if (compact) 10.dp else 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = icon, contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = t.textSecondary)
        Spacer(Modifier.width(14.dp))
        // The weighted title column absorbs spare width, which keeps trailing content and the
        // chevron pinned to the right edge; a null subtitle leaves a single-line title.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = t.textPrimary, fontSize = 15.sp)
            if (subtitle != null) {
                Text(subtitle, color = t.textSecondary, fontSize = 12.sp)
            }
        }
        // Trailing content is drawn before the chevron, so a row that sets both shows the trailing
        // block to the left of the arrow.
        trailing?.invoke()
        if (showChevron) {
            Spacer(Modifier.width(6.dp))
            Text("\u203a", color = t.chevron, fontSize = 20.sp)
        }
    }
}

@Composable
private fun MakeCard(bg: Color, content: @Composable () -> Unit) {
    // clip comes before background, so both the fill and the children's click ripples are cut to
    // the rounded corners.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(bg),
    ) { content() }
}

/** Разделитель строки внутри карточки (отступ слева под иконку). */
@Composable
private fun InlineDivider(color: Color) {
    // The padding is horizontal only, so the 1dp height applies to the line itself; on a 300dp
    // wide card the visible line is 300 − 48 − 14 = 238dp.
    Box(Modifier.fillMaxWidth().padding(start = 48.dp, end = 14.dp)
        .height(1.dp).background(color))
}

/** Зелёный круглый значок с галочкой. */
@Composable
private fun CheckBadge() {
    // The colour is a fixed literal rather than part of the palette, so the badge looks the same
    // in both themes.
    Box(
        modifier = Modifier.size(22.dp).background(Color(0xFF34C759), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text("\u2713", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Переключатель 48×28: белый кружок на треке цвета [onColor] (вкл)
 * или светло-серого цвета (выкл).
 */
@Composable
internal fun Switch(on: Boolean, onColor: Color) {
    // The thumb is 24dp plus 2dp padding on each side, 28dp in total, which fills the track height
    // exactly; flipping contentAlignment moves it 48 − 28 = 20dp between ends in one step.
    Box(
        modifier = Modifier.size(width = 48.dp, height = 28.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(if (on) onColor else Color(0xFFE5E5EA)),
        contentAlignment = if (on) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(Modifier.padding(2.dp).size(24.dp).background(Color.White, CircleShape))
    }
}

/**
 * Сегмент темы: Авто / Светлое / Тёмное.
 * [onThemeChange]: null = Авто, false = светлое, true = тёмное.
 */
@Composable
private fun ThemeSegmented(
    t: VariantTheme,
    isDark: Boolean,
    onThemeChange: (Boolean?) -> Unit,
    themeMode: String = if (isDark) "dark" else "light",
) {
    // The rounded background is drawn before the 4dp padding, so the selected pill sits inset
    // inside the outer track.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(t.segBg, RoundedCornerShape(100.dp))
            .padding(4.dp),
    ) {
        // 0 Авто, 1 Светлое, 2 Тёмное; неизвестный режим — по текущей теме.
        val selected = when (themeMode) {
            "system" -> 0
            "light" -> 1
            "dark" -> 2
            else -> if (!isDark) 1 else 2
        }
        // The label order must match both the selected index mapping above and the click mapping
        // below; e.g. themeMode "other" with isDark true gives index 2, highlighting the third
        // label.
        listOf("Авто", "Светлое", "Тёмное").forEachIndexed { i, label ->
            val active = selected == i
            // Each segment gets weight 1f, so the three options split the row into equal thirds
            // whatever their label lengths.
            Box(
                modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(100.dp))
                    .background(if (active) t.segActiveBg else Color.Transparent)
                    .clickable {
                        // Clicking the already-selected segment still calls onThemeChange, so the
                        // caller receives repeat values.
                        when (i) {
                            0 -> onThemeChange(null)
                            1 -> onThemeChange(false)
                            2 -> onThemeChange(true)
                        }
                    }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(label, color = if (active) t.segActiveText else t.textSecondary,
                    fontSize = 13.sp, fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium)
            }
        }
    }
}

// ──────────────────────── палитры экрана ────────────────────────

private fun darkTheme() = VariantTheme(
    Color.Black,
    Color(0xFF2C2C2E),
    Color.White,
    Color(0xFF8E8E93),
    Color(0x33FFFFFF),
    Color(0xFF48484A),
    Color.Black,
    Color(0xFFF9D32D),
    Color(0xFF2C2C2E),
    Color(0xFFF9D32D),
    Color.Black,
)

/**
 * Like darkTheme, it passes eleven colours by position, so their order must follow the
 * VariantTheme constructor; swapping two arguments changes which element gets which colour without
 * any compile error.
 */
private fun lightTheme() = VariantTheme(
    Color(0xFFF2F2F7),
    Color.White,
    Color(0xFF1C1C1E),
    Color(0xFF8E8E93),
    Color(0x1F000000),
    Color(0xFFC7C7CC),
    Color.Black,
    Color(0xFFF9D32D),
    Color.White,
    Color.Black,
    Color.White,
)

/*
 * Renders the debug settings block: a debug-panels toggle row, and, only when directStay is
 * non-null, a divider plus a second toggle row. Each row takes its click from a remembered
 * NegatedBooleanCallback built from that row's callback and current value.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun DebugSettingsContent(
    colors: ContentLambda2,
    debugOn: Boolean,
    onDebugToggle: (Boolean) -> Unit,
    directStay: Boolean?,
    onDirectStayToggle: (Boolean) -> Unit,
) {
    // Keyed on both the callback and debugOn, so the click handler is rebuilt whenever the switch
    // value changes and never holds a stale value.
    val debugClick = remember(onDebugToggle, debugOn) { NegatedBooleanCallback(onDebugToggle, debugOn) }
    settingRow(
        icon = BugIcon,
        title = "Отладочные панели",
        subtitle = "Трафик мимо сервера на Главной",
        colors,
        trailing = { CCSwitch(null, debugOn, contentrows = colors) },
        false,
        modifier = Modifier.clickable(onClick = debugClick),
    )
    // A null directStay hides both the divider and the direct-stay row; the block then shows the
    // debug row alone.
    if (directStay != null) {
        inlineDivider(colors.dividerColor)
        // Same keying as the debug row, so a flipped directStay gets a fresh handler.
        val directStayClick = remember(onDirectStayToggle, directStay) { NegatedBooleanCallback(onDirectStayToggle, directStay) }
        settingRow(
            icon = BugIcon,
            title = "YouTube держать напрямую",
            subtitle = "Флаг api_stay_direct. Действует только на Билайне и при раздаче с телефона (там direct-first); Shorts могут стартовать медленнее",
            colors,
            trailing = {
                CCSwitch(null, directStay, contentrows = colors)
            },
            false,
            modifier = Modifier.clickable(onClick = directStayClick),
        )
    }
}

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun NetTuneScreen(
    darkTheme: Boolean,
    initialDevice: String,
    initialPeer: String,
    supportedKeys: Set<String>,
    lockedKeys: Set<String>,
    overrideLocks: Boolean,
    onBack: () -> Unit,
    onApply: (Map<String, String>, Map<String, String>) -> Unit,
    onProbe: (() -> Unit)?,
    probeRunning: Boolean,
    probeResult: String?,
    onProbeStop: (() -> Unit)?
) {
    // Keyed on darkTheme so the palette is rebuilt when the theme flips.
    val ua = remember(darkTheme) { ThemeColors(darkTheme) }
    // The rememberers have no keys, so every field below is seeded once from initialDevice and
    // initialPeer. New strings passed on recomposition do not reset edits. With duplicate keys,
    // toMap keeps the last entry.
    val map = remember {
        SequenceMapper.mapEntries(StringUtils.splitEntries(initialDevice), FunctionSwitch.keyValueSplitter).toMap()
    }
    // Hop and autoselect values come from the peer string, not the device string.
    val map2 = remember {
        SequenceMapper.mapEntries(StringUtils.splitEntries(initialPeer), FunctionSwitch.keyValueSplitter).toMap()
    }
    // A section is editable only if its family has at least one offered key and its representative
    // key is active. A lock on the representative key alone makes the whole section read-only.
    val z4 = (supportedKeys.any { it.startsWith("emit_") }) && isKeyActive(supportedKeys, overrideLocks, lockedKeys, "emit_pad_handshake")
    val z5 = (supportedKeys.any { it.startsWith("timing_") }) && isKeyActive(supportedKeys, overrideLocks, lockedKeys, "timing_rekey")
    // port_pool counts toward the hop family even though it lacks the hop_ prefix, matching the
    // grouping in isKeyActive.
    val z6 = (supportedKeys.contains("port_pool") || supportedKeys.any { it.startsWith("hop_") }) && isKeyActive(supportedKeys, overrideLocks, lockedKeys, "port_pool")

    val obfuscationMode = remember { mutableStateOf(map["obfuscation_mode"]?.toIntOrNull() ?: 0) }
    val modePool = remember { mutableStateOf(map["mode_pool"] ?: "") }
    // Only the exact strings "on", "1" or "true" turn these on; anything else, including a missing
    // key, is off.
    val keyedPrf = remember { mutableStateOf(map["keyed_prf"].isTruthy()) }
    val antiprobe = remember { mutableStateOf(map["antiprobe"].isTruthy()) }
    // The section toggle starts on if the device string carries any emit_ key at all, whatever its
    // value.
    val emitFlag = remember { mutableStateOf(map.keys.any { it.startsWith("emit_") }) }
    // Range pairs share one source key. A single stored value such as "8" seeds both min and max
    // with 8.
    val emitDcidLenMin = remember { mutableStateOf(parseIntOrDefaultFirst(8, map["emit_dcid_len"]).toString()) }
    val emitDcidLenMax = remember { mutableStateOf(parseIntOrDefaultLast(8, map["emit_dcid_len"]).toString()) }
    val emitScidLenMin = remember { mutableStateOf(parseIntOrDefaultFirst(8, map["emit_scid_len"]).toString()) }
    val emitScidLenMax = remember { mutableStateOf(parseIntOrDefaultLast(8, map["emit_scid_len"]).toString()) }
    val emitSpinRandom = remember { mutableStateOf(map["emit_spin"] == "random") }
    val emitPadHandshakeMin = remember { mutableStateOf(parseIntOrDefaultFirst(150, map["emit_pad_handshake"]).toString()) }
    val emitPadHandshakeMax = remember { mutableStateOf(parseIntOrDefaultLast(1000, map["emit_pad_handshake"]).toString()) }
    val emitPadTransportMin = remember { mutableStateOf(parseIntOrDefaultFirst(0, map["emit_pad_transport"]).toString()) }
    val emitPadTransportMax = remember { mutableStateOf(parseIntOrDefaultLast(200, map["emit_pad_transport"]).toString()) }
    val emitFirstNPadding = remember { mutableStateOf(map["emit_first_n_padding"] ?: "0") }
    val emitMtuBudget = remember { mutableStateOf(map["emit_mtu_budget"] ?: "1440") }
    val emitInnerMtuCap = remember { mutableStateOf(map["emit_inner_mtu_cap"] ?: "0") }
    val emitProfileVersion = remember { mutableStateOf(map["emit_profile_version"] ?: "1") }
    val timingFlag = remember { mutableStateOf(map.keys.any { it.startsWith("timing_") }) }
    val timingJitter = remember { mutableStateOf(map["timing_keepalive_jitter"] ?: "0") }
    val timingRekeyMin = remember { mutableStateOf(parseIntOrDefaultFirst(120, map["timing_rekey"]).toString()) }
    val timingRekeyMax = remember { mutableStateOf(parseIntOrDefaultLast(120, map["timing_rekey"]).toString()) }
    val timingRetransmitBase = remember { mutableStateOf(map["timing_retransmit_base"] ?: "200") }
    val timingRetransmitCap = remember { mutableStateOf(map["timing_retransmit_cap"] ?: "60000") }
    val timingRetransmitGiveup = remember { mutableStateOf(map["timing_retransmit_giveup"] ?: "150000") }
    val timingProfileVersion = remember { mutableStateOf(map["timing_profile_version"] ?: "1") }
    val hopEnabled = remember { mutableStateOf(map2["hop_enabled"].isTruthy()) }
    val portPool = remember { mutableStateOf(map2["port_pool"] ?: "") }
    val hopOnNoHandshake = remember { mutableStateOf(map2["hop_on_nohandshake"].isTruthy()) }
    val hopIntervalMin = remember { mutableStateOf(map2["hop_interval_min"] ?: "30") }
    val hopIntervalMax = remember { mutableStateOf(map2["hop_interval_max"] ?: "45") }
    val hopFailThreshold = remember { mutableStateOf(map2["hop_fail_threshold"] ?: "3") }
    val autoselectActive = isKeyActive(supportedKeys, overrideLocks, lockedKeys, "autoselect")
    val autoselect = remember { mutableStateOf(map2["autoselect"].isTruthy()) }
    val hopSilenceTimeout = remember { mutableStateOf(map2["hop_silence_timeout"] ?: "5") }

    // statusBarsPadding comes after background so the fill runs under the status bar while content
    // is inset below it.
    Column(
        modifier = Modifier.fillMaxSize().background(ua.background).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(modifier = Modifier.size(40.dp).clip(CircleShape).clickable { onBack() }, contentAlignment = Alignment.Center) {
                Icon(imageVector = Icons.Filled.KeyboardArrowLeft, contentDescription = "Назад", modifier = Modifier.size(28.dp), tint = ua.text)
            }
            Column(modifier = Modifier.weight(1f).padding(start = 4.dp)) {
                Text(text = "Обфускация", color = ua.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(text = "параметры (debug)", color = ua.textMuted, fontSize = 12.sp)
            }
        }
        // Scroll is applied before the padding, so the horizontal padding sits inside the
        // scrolling content.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The server status card appears only when the server reports at least one key.
            if (supportedKeys.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Card(ua) { ServerStatusContent(ua, supportedKeys) }
            }
            SectionHeader("Режим обёртки", ua)
            Card(ua) { NetTuneCardContent(ua, obfuscationMode, supportedKeys, overrideLocks, lockedKeys, modePool) }
            SectionHeader("Крипто-маскировка", ua)
            Card(ua) { NetTuneContent(ua, keyedPrf, supportedKeys, overrideLocks, lockedKeys, antiprobe) }
            SectionHeader("Заголовок / паддинг (emit)", ua)
            Card(ua) { EmitSectionContent(z4, ua, emitFlag, emitDcidLenMin, emitDcidLenMax, emitScidLenMin, emitScidLenMax, emitSpinRandom, emitPadHandshakeMin, emitPadHandshakeMax, emitPadTransportMin, emitPadTransportMax, emitFirstNPadding, emitMtuBudget, emitInnerMtuCap, emitProfileVersion) }
            SectionHeader("Тайминги (timing)", ua)
            Card(ua) { TimingSectionContent(z5, ua, timingFlag, timingJitter, timingRekeyMin, timingRekeyMax, timingRetransmitBase, timingRetransmitCap, timingRetransmitGiveup, timingProfileVersion) }
            SectionHeader("Автовыбор (R3.5 «Лоцман»)", ua)
            Card(ua) { AutoselectSectionContent(autoselectActive, ua, autoselect, hopSilenceTimeout) }
            SectionHeader("Порт-хоппинг (hop)", ua)
            Card(ua) { HopSectionContent(z6, ua, hopEnabled, portPool, hopOnNoHandshake, hopIntervalMin, hopIntervalMax, hopFailThreshold) }
            // The probe section exists only when a probe callback is supplied. onProbeStop may
            // still be null here.
            if (onProbe != null) {
                SectionHeader("Проба десинка (debug)", ua)
                Card(ua) { ProbeSectionContent(ua, probeResult, probeRunning, onProbe, onProbeStop) }
            }
            ModifierHelper.spacer(20.dp, Modifier)
            val white = Color.White
            Button(label = "Применить + переподключить", color = ua.accent, textColor = white, onClick = { applySettings(onApply, obfuscationMode, modePool, keyedPrf, antiprobe, emitFlag, emitDcidLenMin, emitDcidLenMax, emitScidLenMin, emitScidLenMax, emitSpinRandom, emitPadHandshakeMin, emitPadHandshakeMax, emitPadTransportMin, emitPadTransportMax, emitFirstNPadding, emitMtuBudget, emitInnerMtuCap, emitProfileVersion, timingFlag, timingJitter, timingRekeyMin, timingRekeyMax, timingRetransmitBase, timingRetransmitCap, timingRetransmitGiveup, timingProfileVersion, hopEnabled, portPool, hopOnNoHandshake, hopIntervalMin, hopIntervalMax, hopFailThreshold, autoselect, hopSilenceTimeout) })
            Spacer(Modifier.height(10.dp))
            // Reset receives only the mode, the crypto toggles and the section switches. The
            // numeric fields keep their current text.
            Button(label = "Сбросить на дефолт (QUIC_MAIN)", color = ua.surface, textColor = ua.text, onClick = { resetToDefaults(onApply, obfuscationMode, keyedPrf, antiprobe, emitFlag, timingFlag, hopEnabled, autoselect) })
            Spacer(Modifier.height(40.dp))
        }
    }
}

@Composable fun Button(label: String, color: Color, textColor: Color, onClick: () -> Unit) {
    // clickable precedes padding, so the whole padded box is the touch target, not just the label.
    Box(
        modifier = Modifier.fillMaxWidth().let { ModifierHelper.rounded(it, 12) }.background(color).clickable { onClick() }.padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, color = textColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

// A key is editable when it is offered and neither it nor its group is locked, unless locks are overridden.
fun isKeyActive(keys: Set<String>, override: Boolean, locked: Set<String>, key: String): Boolean {
    // The offered-key check comes before the override, so overriding locks can never enable a key
    // the server does not offer.
    if (!keys.contains(key)) return false
    if (override) return true
    // Keys outside the emit, timing and hop families are their own group. Here port_pool is filed
    // under hop, so locking "hop" also locks it.
    val group = when { key.startsWith("emit_") -> "emit"; key.startsWith("timing_") -> "timing"; key.startsWith("hop_") || key == "port_pool" -> "hop"; else -> key }
    return !locked.contains(key) && !locked.contains(group)
}

@Composable fun SectionHeader(title: String, theme: ThemeColors) {
    Text(
        text = title.uppercase(),
        modifier = Modifier.padding(start = 4.dp, top = 18.dp, bottom = 8.dp),
        color = theme.textMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.6.sp
    )
}

@Composable fun Card(theme: ThemeColors, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().let { ModifierHelper.rounded(it, 14) }.background(theme.card).padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Gives 12dp above, a 1dp rule, then 12dp below.
 */
@Composable fun Divider(theme: ThemeColors) {
    ModifierHelper.spacer(12.dp, Modifier)
    Box(Modifier.fillMaxWidth().height(1.dp).background(theme.divider))
    Spacer(Modifier.height(12.dp))
}

@Composable fun MasterToggleRow(title: String, subtitle: String, checked: Boolean, theme: ThemeColors, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = theme.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // When disabled, the subtitle is replaced by a server-set read-only note in the accent
            // color.
            Text(text = if (enabled) subtitle else "задано сервером (read-only)", color = if (enabled) theme.textMuted else theme.accent, fontSize = 12.sp)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled, colors = SwitchDefaults.colors(checkedTrackColor = theme.accent))
    }
}

@Composable fun NumberRow(label: String, value: String, theme: ThemeColors, onValueChange: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(text = label, modifier = Modifier.weight(1f), color = theme.text, fontSize = 14.sp)
        TextInputField(value = value, theme = theme, modifier = Modifier.width(90.dp), isNumeric = true, placeholder = null, onValueChange = onValueChange)
    }
}

/**
 * Both bounds are free text. Nothing here keeps min at or below max.
 */
@Composable fun RangeRow(label: String, minValue: String, maxValue: String, theme: ThemeColors, onMinChange: (String) -> Unit, onMaxChange: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(text = label, modifier = Modifier.weight(1f), color = theme.text, fontSize = 14.sp)
        TextInputField(minValue, theme, Modifier.width(66.dp), true, null, onMinChange)
        Text(text = "–", modifier = Modifier.padding(horizontal = 6.dp), color = theme.textMuted, fontSize = 15.sp)
        TextInputField(maxValue, theme, Modifier.width(66.dp), true, null, onMaxChange)
    }
}

@Composable fun SegmentedControl(options: List<String>, selected: Int, theme: ThemeColors, enabled: Boolean, onSelect: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().let { ModifierHelper.rounded(it, 10) }.background(theme.surface).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A selected index outside the options highlights nothing. When disabled, segments still
        // draw but ignore taps.
        options.forEachIndexed { index, option ->
            Box(
                modifier = Modifier.weight(1f).let { ModifierHelper.rounded(it, 8) }.background(if (index == selected) theme.selected else Color.Transparent).clickable(enabled = enabled) { onSelect(index) }.padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = option, color = if (index == selected) theme.onSelected else theme.text, fontSize = 13.sp, fontWeight = if (index == selected) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
    }
}

@Composable fun ToggleRow(label: String, subtitle: String, checked: Boolean, theme: ThemeColors, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = label, color = theme.text, fontSize = 14.sp)
            Text(text = if (enabled) subtitle else "задано сервером (read-only)", color = if (enabled) theme.textMuted else theme.accent, fontSize = 11.sp)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled, colors = SwitchDefaults.colors(checkedTrackColor = theme.accent))
    }
}

/**
 * The placeholder is drawn beneath the text field and only while the value is empty, so the two
 * never overlap visibly.
 */
@Composable fun TextInputField(value: String, theme: ThemeColors, modifier: Modifier, isNumeric: Boolean, placeholder: String?, onValueChange: (String) -> Unit) {
    Box(modifier = modifier.let { ModifierHelper.rounded(it, 9) }.background(theme.surface).padding(horizontal = 12.dp, vertical = 10.dp), contentAlignment = Alignment.TopStart) {
        if (value.isEmpty() && placeholder != null) Text(text = placeholder, color = theme.textMuted, fontSize = 13.sp)
        // The digit filter means minus signs, decimals and separators cannot be typed. A pasted
        // "1,440" arrives as "1440", and an all-letter paste becomes an empty string.
        BasicTextField(
            value = value,
            // Numeric fields accept digits only
            onValueChange = { onValueChange(if (isNumeric) it.filter { c -> c.isDigit() } else it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = theme.text, fontSize = 14.sp, textAlign = if (isNumeric) TextAlign.Center else TextAlign.Start),
            keyboardOptions = if (isNumeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
            singleLine = true,
            cursorBrush = SolidColor(theme.accent)
        )
    }
}

/**
 * Case-sensitive, so "True" or "ON" count as off. A null receiver is off.
 */
fun String?.isTruthy() = this == "on" || this == "1" || this == "true"

/**
 * Reads the upper bound of an "a-b" range; with no dash the whole string is parsed, so "8" gives
 * 8. For "150-1000" this yields 1000. Blank or non-numeric text falls back.
 */
fun parseIntOrDefaultLast(fallback: Int, value: String?): Int =
    value?.substringAfterLast('-', value)?.trim()?.toIntOrNull() ?: fallback

/**
 * Reads the lower bound of an "a-b" range; "150-1000" yields 150 and a lone "8" yields 8, so a
 * single value fills both ends of a range row. A leading dash leaves an empty head, so the
 * fallback is used.
 */
fun parseIntOrDefaultFirst(fallback: Int, value: String?): Int =
    value?.substringBefore('-', value)?.trim()?.toIntOrNull() ?: fallback

fun trim(s: String): String = s.trim()

/*
 * Builds a scrollable settings screen that reads device and peer parameters from "key=value" text
 * and keeps each field in remembered Compose state. When the apply button is pressed,
 * applySettings writes the fields back out as two "key=value" texts and passes them to the caller.
 * isKeyActive uses the keys the server offers and the lock sets to decide which sections are
 * read-only. The section cards are given the MutableState holders themselves rather than their
 * values, so the apply lambda reads whatever the rows last wrote. The row, field and card
 * composables below share styling through the colour getters on ThemeColors.
 */
@file:JvmName("NetTuneComponents")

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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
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

/**
 * The screen parses its two input texts once and keeps its own state after that. If the caller
 * later passes new initialDevice or initialPeer strings, the fields do not reload while the screen
 * stays in composition.
 */
@Composable
fun NetTuneScreen(
    darkTheme: Boolean,
    initialDevice: String,
    initialPeer: String,
    supportedKeys: Set<String>,
    lockedKeys: Set<String>,
    overrideLocks: Boolean,
    onBack: () -> Unit,
    onApply: (String, String) -> Unit,
    onProbe: (() -> Unit)?,
    probeRunning: Boolean,
    probeResult: String?,
    onProbeStop: (() -> Unit)?
) {
    // The theme object is rebuilt only when darkTheme changes; otherwise the same instance is
    // reused across recompositions.
    val theme = remember(darkTheme) { ThemeColors(darkTheme) }
    // remember has no key here, so the parse runs only on first composition. Every device-side
    // field below takes its starting value from this map.
    val deviceParams = remember { parseEntries(initialDevice) }
    val peerParams = remember { parseEntries(initialPeer) }
    // A section is set by the server (read-only) when its family has at least one offered key and
    // its representative key is active. A lock on the representative key makes the whole section
    // editable.
    val emitServerSet = (supportedKeys.any { it.startsWith("emit_") }) && isKeyActive(supportedKeys, overrideLocks, lockedKeys, "emit_pad_handshake")
    val timingServerSet = (supportedKeys.any { it.startsWith("timing_") }) && isKeyActive(supportedKeys, overrideLocks, lockedKeys, "timing_rekey")
    // The family test accepts "port_pool" itself as well as "hop_" keys. isKeyActive maps
    // port_pool to the group "hop", so a lock named "hop" has the same effect as a lock on
    // "port_pool".
    val hopServerSet = (supportedKeys.contains("port_pool") || supportedKeys.any { it.startsWith("hop_") }) && isKeyActive(supportedKeys, overrideLocks, lockedKeys, "port_pool")

    // If the mode value is missing or not numeric, the field falls back to index 0.
    val obfuscationMode = remember { mutableStateOf(deviceParams["obfuscation_mode"]?.toIntOrNull() ?: 0) }
    val modePool = remember { mutableStateOf(deviceParams["mode_pool"] ?: "") }
    val keyedPrf = remember { mutableStateOf(deviceParams["keyed_prf"].isTruthy()) }
    val antiprobe = remember { mutableStateOf(deviceParams["antiprobe"].isTruthy()) }
    // The emit switch starts on when any emit_ key is present in the device text, whatever its
    // value. A line such as "emit_spin=" is enough to turn it on.
    val emitFlag = remember { mutableStateOf(deviceParams.keys.any { it.startsWith("emit_") }) }
    // Both ends of a range are read from the same key. Example: "emit_dcid_len=4-12" gives min "4"
    // and max "12"; "8" gives 8 for both; a missing key gives the fallback 8 for both.
    val emitDcidLenMin = remember { mutableStateOf(parseIntOrDefaultFirst(8, deviceParams["emit_dcid_len"]).toString()) }
    val emitDcidLenMax = remember { mutableStateOf(parseIntOrDefaultLast(8, deviceParams["emit_dcid_len"]).toString()) }
    val emitScidLenMin = remember { mutableStateOf(parseIntOrDefaultFirst(8, deviceParams["emit_scid_len"]).toString()) }
    val emitScidLenMax = remember { mutableStateOf(parseIntOrDefaultLast(8, deviceParams["emit_scid_len"]).toString()) }
    val emitSpinRandom = remember { mutableStateOf(deviceParams["emit_spin"] == "random") }
    // The two fallbacks differ, so a missing key shows 150–1000. A single value such as "300"
    // fills both ends with 300.
    val emitPadHandshakeMin = remember { mutableStateOf(parseIntOrDefaultFirst(150, deviceParams["emit_pad_handshake"]).toString()) }
    val emitPadHandshakeMax = remember { mutableStateOf(parseIntOrDefaultLast(1000, deviceParams["emit_pad_handshake"]).toString()) }
    val emitPadTransportMin = remember { mutableStateOf(parseIntOrDefaultFirst(0, deviceParams["emit_pad_transport"]).toString()) }
    val emitPadTransportMax = remember { mutableStateOf(parseIntOrDefaultLast(200, deviceParams["emit_pad_transport"]).toString()) }
    // Plain fields keep the raw text from the map. The digit filter in TextInputField applies only
    // to later edits, so a stored non-numeric value is shown as it is.
    val emitFirstNPadding = remember { mutableStateOf(deviceParams["emit_first_n_padding"] ?: "0") }
    val emitMtuBudget = remember { mutableStateOf(deviceParams["emit_mtu_budget"] ?: "1440") }
    val emitInnerMtuCap = remember { mutableStateOf(deviceParams["emit_inner_mtu_cap"] ?: "0") }
    val emitProfileVersion = remember { mutableStateOf(deviceParams["emit_profile_version"] ?: "1") }
    val timingFlag = remember { mutableStateOf(deviceParams.keys.any { it.startsWith("timing_") }) }
    val timingJitter = remember { mutableStateOf(deviceParams["timing_keepalive_jitter"] ?: "0") }
    val timingRekeyMin = remember { mutableStateOf(parseIntOrDefaultFirst(120, deviceParams["timing_rekey"]).toString()) }
    val timingRekeyMax = remember { mutableStateOf(parseIntOrDefaultLast(120, deviceParams["timing_rekey"]).toString()) }
    val timingRetransmitBase = remember { mutableStateOf(deviceParams["timing_retransmit_base"] ?: "200") }
    val timingRetransmitCap = remember { mutableStateOf(deviceParams["timing_retransmit_cap"] ?: "60000") }
    val timingRetransmitGiveup = remember { mutableStateOf(deviceParams["timing_retransmit_giveup"] ?: "150000") }
    val timingProfileVersion = remember { mutableStateOf(deviceParams["timing_profile_version"] ?: "1") }
    // The hop and autoselect fields are read from the peer text, not the device text, and
    // applySettings writes them back to the peer output.
    val hopEnabled = remember { mutableStateOf(peerParams["hop_enabled"].isTruthy()) }
    val portPool = remember { mutableStateOf(peerParams["port_pool"] ?: "") }
    val hopOnNoHandshake = remember { mutableStateOf(peerParams["hop_on_nohandshake"].isTruthy()) }
    val hopIntervalMin = remember { mutableStateOf(peerParams["hop_interval_min"] ?: "30") }
    val hopIntervalMax = remember { mutableStateOf(peerParams["hop_interval_max"] ?: "45") }
    val hopFailThreshold = remember { mutableStateOf(peerParams["hop_fail_threshold"] ?: "3") }
    // Unlike the three section flags, this one has no family test. It is true only when
    // "autoselect" is offered and neither it nor a lock of the same name blocks it. It is
    // recomputed on every recomposition.
    val autoselectServerSet = isKeyActive(supportedKeys, overrideLocks, lockedKeys, "autoselect")
    val autoselect = remember { mutableStateOf(peerParams["autoselect"].isTruthy()) }
    val hopSilenceTimeout = remember { mutableStateOf(peerParams["hop_silence_timeout"] ?: "5") }

    Column(
        modifier = Modifier.fillMaxSize().background(Color(theme.background.toULong())).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The back target is a 40dp circle whose whole area calls onBack.
            Box(modifier = Modifier.size(40.dp).clip(CircleShape).clickable { onBack() }, contentAlignment = Alignment.Center) {
                Icon(imageVector = Icons.Filled.KeyboardArrowLeft, contentDescription = "Назад", modifier = Modifier.size(28.dp), tint = theme.text)
            }
            Column(modifier = Modifier.weight(1f).padding(start = 4.dp)) {
                Text(text = "Обфускация", color = theme.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(text = "параметры (debug)", color = theme.textMuted, fontSize = 12.sp)
            }
        }
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The server status card appears only when the server offered at least one key.
            if (supportedKeys.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Card(theme) { ServerStatusContent(theme, supportedKeys) }
            }
            SectionHeader("Режим обёртки", theme)
            // The mode card is given the state holders themselves, not copies, so the values
            // applySettings reads are the same objects this card is handed.
            Card(theme) { NetTuneCardContent(theme, obfuscationMode, supportedKeys, overrideLocks, lockedKeys, modePool) }
            SectionHeader("Крипто-маскировка", theme)
            Card(theme) { NetTuneContent(theme, keyedPrf, supportedKeys, overrideLocks, lockedKeys, antiprobe).invoke(this, currentComposer, 0) }
            SectionHeader("Заголовок / паддинг (emit)", theme)
            Card(theme) { app.core.NetTuneCardContent(emitServerSet, theme, emitFlag, emitDcidLenMin, emitDcidLenMax, emitScidLenMin, emitScidLenMax, emitSpinRandom, emitPadHandshakeMin, emitPadHandshakeMax, emitPadTransportMin, emitPadTransportMax, emitFirstNPadding, emitMtuBudget, emitInnerMtuCap, emitProfileVersion).invoke(this, currentComposer, 0) }
            SectionHeader("Тайминги (timing)", theme)
            // When timingServerSet is true, TimingSectionContent hides its rows and disables its
            // switch.
            Card(theme) { TimingSectionContent(timingServerSet, theme, timingFlag, timingJitter, timingRekeyMin, timingRekeyMax, timingRetransmitBase, timingRetransmitCap, timingRetransmitGiveup, timingProfileVersion) }
            SectionHeader("Автовыбор (R3.5 «Лоцман»)", theme)
            Card(theme) { AutoselectSectionContent(autoselectServerSet, theme, autoselect, hopSilenceTimeout) }
            SectionHeader("Порт-хоппинг (hop)", theme)
            Card(theme) { HopSectionContent(hopServerSet, theme, hopEnabled, portPool, hopOnNoHandshake, hopIntervalMin, hopIntervalMax, hopFailThreshold) }
            // The probe section exists only when a probe callback is given. A null probeResult is
            // passed on as an empty string.
            if (onProbe != null) {
                SectionHeader("Проба десинка (debug)", theme)
                Card(theme) { with(VpnTestCard(theme, probeResult ?: "", probeRunning, onProbe, onProbeStop)) { invoke() } }
            }
            Spacer(Modifier.height(20.dp))
            val white = Color.White
            // The lambda reads every state at click time, not at composition time, so edits made
            // just before the tap are included.
            Button(label = "Применить + переподключить", color = theme.accent, textColor = white, onClick = { applySettings(onApply, obfuscationMode, modePool, keyedPrf, antiprobe, emitFlag, emitDcidLenMin, emitDcidLenMax, emitScidLenMin, emitScidLenMax, emitSpinRandom, emitPadHandshakeMin, emitPadHandshakeMax, emitPadTransportMin, emitPadTransportMax, emitFirstNPadding, emitMtuBudget, emitInnerMtuCap, emitProfileVersion, timingFlag, timingJitter, timingRekeyMin, timingRekeyMax, timingRetransmitBase, timingRetransmitCap, timingRetransmitGiveup, timingProfileVersion, hopEnabled, portPool, hopOnNoHandshake, hopIntervalMin, hopIntervalMax, hopFailThreshold, autoselect, hopSilenceTimeout) })
            Spacer(Modifier.height(10.dp))
            // The reset action receives only the mode and the five switch states. The numeric and
            // text fields are not passed to it.
            Button(label = "Сбросить на дефолт (QUIC_MAIN)", color = theme.field, textColor = theme.text, onClick = { app.core.ResetStateAction(onApply, obfuscationMode, keyedPrf, antiprobe, emitFlag, timingFlag, hopEnabled, autoselect).invoke() })
            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * The padding is applied after clickable, so the whole 14dp-padded area, not just the label,
 * responds to taps.
 */
@Composable fun Button(label: String, color: Color, textColor: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(color).clickable { onClick() }.padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, color = textColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

// A key is editable when it is offered and neither it nor its group is locked, unless locks are overridden.
fun isKeyActive(keys: Set<String>, override: Boolean, locked: Set<String>, key: String): Boolean {
    // A key the server does not offer is never active, even when locks are overridden, because
    // this check runs before the override.
    if (!keys.contains(key)) return false
    if (override) return true
    // Examples: "timing_rekey" maps to group "timing", "port_pool" to "hop", and "autoselect" to
    // itself. For a key outside the families, both lock checks test the same name.
    val group = when { key.startsWith("emit_") -> "emit"; key.startsWith("timing_") -> "timing"; key.startsWith("hop_") || key == "port_pool" -> "hop"; else -> key }
    // Example: with locked = {"emit"}, "emit_pad_handshake" returns false even though that key is
    // not listed by name.
    return !locked.contains(key) && !locked.contains(group)
}

/**
 * The title is upper-cased at draw time, so callers pass it in normal case.
 */
@Composable fun SectionHeader(title: String, theme: ThemeColors) {
    Text(
        text = title.uppercase(),
        modifier = Modifier.padding(start = 4.dp, top = 18.dp, bottom = 8.dp),
        color = theme.textMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.6.sp
    )
}

/**
 * The content lambda runs in ColumnScope, so its rows stack vertically inside the rounded, padded
 * card background.
 */
@Composable fun Card(theme: ThemeColors, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(theme.card).padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Together the divider adds 25dp of height: 12dp of space, a 1dp line, then 12dp of space.
 */
@Composable fun Divider(theme: ThemeColors) {
    Spacer(Modifier.height(12.dp))
    Box(Modifier.fillMaxWidth().height(1.dp).background(theme.divider))
    Spacer(Modifier.height(12.dp))
}

/**
 * When enabled is false, the subtitle is replaced by the read-only notice in the accent colour and
 * the switch stops taking input. The checked state is still shown.
 */
@Composable fun MasterToggleRow(title: String, subtitle: String, checked: Boolean, theme: ThemeColors, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = theme.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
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
 * Both ends of the range use numeric fields, so only digits can be typed and the dash between them
 * is drawn as a label.
 */
@Composable fun RangeRow(label: String, minValue: String, maxValue: String, theme: ThemeColors, onMinChange: (String) -> Unit, onMaxChange: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(text = label, modifier = Modifier.weight(1f), color = theme.text, fontSize = 14.sp)
        TextInputField(minValue, theme, Modifier.width(66.dp), true, null, onMinChange)
        Text(text = "–", modifier = Modifier.padding(horizontal = 6.dp), color = theme.textMuted, fontSize = 15.sp)
        TextInputField(maxValue, theme, Modifier.width(66.dp), true, null, onMaxChange)
    }
}

/**
 * Each option gets an equal share of the width. If selected is outside the option indices, nothing
 * is highlighted. When enabled is false, clicks are ignored but the look does not change.
 */
@Composable fun SegmentedControl(options: List<String>, selected: Int, theme: ThemeColors, enabled: Boolean, onSelect: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(theme.field).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        options.forEachIndexed { index, option ->
            Box(
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(if (index == selected) theme.selected else Color.Transparent).clickable(enabled = enabled) { onSelect(index) }.padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = option, color = if (index == selected) theme.onSelected else theme.text, fontSize = 13.sp, fontWeight = if (index == selected) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
    }
}

/**
 * enabled defaults to true, so callers that never lock the row can leave it out.
 */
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
 * The placeholder and the text field sit in the same Box. The placeholder is drawn only while
 * value is empty, so it never overlaps typed text.
 */
@Composable fun TextInputField(value: String, theme: ThemeColors, modifier: Modifier, isNumeric: Boolean, placeholder: String?, onValueChange: (String) -> Unit) {
    Box(modifier = modifier.clip(RoundedCornerShape(9.dp)).background(theme.field).padding(horizontal = 12.dp, vertical = 10.dp), contentAlignment = Alignment.TopStart) {
        if (value.isEmpty() && placeholder != null) Text(text = placeholder, color = theme.textMuted, fontSize = 13.sp)
        // Filtering runs on every change, so pasting "1,440" into a numeric field gives "1440". A
        // value passed in from outside is shown without filtering.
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
 * The match is exact and case-sensitive. null, "ON", "yes" and "" all count as false.
 */
fun String?.isTruthy() = this == "on" || this == "1" || this == "true"

/**
 * If there is no '-', substringAfterLast returns the whole string. Examples: "150-1000" gives
 * 1000, " 8 " gives 8, and "a-b" gives the fallback. "-5" gives 5, because only the part after the
 * dash is read.
 */
fun parseIntOrDefaultLast(fallback: Int, value: String?): Int =
    value?.substringAfterLast('-', value)?.trim()?.toIntOrNull() ?: fallback

/**
 * Uses the text before the first '-', or the whole string if there is none. Examples: "4-12" gives
 * 4. "-5" gives the empty string, which does not parse, so the fallback is returned.
 */
fun parseIntOrDefaultFirst(fallback: Int, value: String?): Int =
    value?.substringBefore('-', value)?.trim()?.toIntOrNull() ?: fallback

fun trim(s: String): String = s.trim()

// The screen's names for the packed colours of ThemeColors.
internal val ThemeColors.text get() = Color(onSurface.toULong())
/**
 * Each getter builds a new Color from the stored packed value every time it is read. The selected
 * colour reuses primary, the same as accent.
 */
internal val ThemeColors.textMuted get() = Color(secondaryText.toULong())
internal val ThemeColors.accent get() = Color(primary.toULong())
internal val ThemeColors.card get() = Color(surface.toULong())
internal val ThemeColors.field get() = Color(secondarySurface.toULong())
internal val ThemeColors.divider get() = Color(scrim.toULong())
internal val ThemeColors.selected get() = Color(primary.toULong())
internal val ThemeColors.onSelected get() = Color(onPrimary.toULong())

/** "key=value" lines as a map: both sides trimmed, only the first '=' splits, lines with no key are skipped. */
private fun parseEntries(text: String): Map<String, String> = text.lineSequence().mapNotNull { line ->
    val separator = line.indexOf('=')
    // A separator index of -1 (no '=') or 0 (a leading '=') rejects the line. When a key repeats,
    // toMap keeps the last value. An empty value such as "mode_pool=" is kept as "".
    if (separator <= 0 || line.substring(0, separator).isBlank()) null
    else line.substring(0, separator).trim() to line.substring(separator + 1).trim()
}.toMap()

/** A row's setter: writes the new value into its state. [code] tells the screen's setters apart. */
class StateSetter(private val state: MutableState<Any?>, val code: Int) : (Any?) -> Unit {
    // Setting the value updates the MutableState, so composables that read it are recomposed.
    override fun invoke(value: Any?) {
        state.value = value
    }
}

/** Timing card: as the emit card, its rows show while its switch is on and the server doesn't set the section. */
@Composable fun TimingSectionContent(serverSet: Boolean, theme: ThemeColors, flag: MutableState<Boolean>, jitter: MutableState<String>, rekeyMin: MutableState<String>, rekeyMax: MutableState<String>, retransmitBase: MutableState<String>, retransmitCap: MutableState<String>, retransmitGiveup: MutableState<String>, profileVersion: MutableState<String>) {
    // The switch is shown as on whenever the server sets the section, but flag itself is left
    // unchanged. With serverSet true the switch is disabled, so it cannot be written.
    MasterToggleRow("Включить timing-профиль", "keepalive, rekey, ретрансмиты", flag.value || serverSet, theme, !serverSet) { flag.value = it }
    // applySettings tests only timingFlag, not serverSet. A flag that was loaded as true is
    // therefore still sent while these rows are hidden.
    if (flag.value && !serverSet) {
        Divider(theme)
        NumberRow("Джиттер keepalive", jitter.value, theme) { jitter.value = it }
        Divider(theme)
        // The two ends are not compared, so a minimum larger than the maximum is kept and later
        // written as "min-max".
        RangeRow("Rekey, с", rekeyMin.value, rekeyMax.value, theme, { rekeyMin.value = it }, { rekeyMax.value = it })
        Divider(theme)
        NumberRow("Ретрансмит: база, мс", retransmitBase.value, theme) { retransmitBase.value = it }
        Divider(theme)
        NumberRow("Ретрансмит: потолок, мс", retransmitCap.value, theme) { retransmitCap.value = it }
        Divider(theme)
        NumberRow("Ретрансмит: сдаться, мс", retransmitGiveup.value, theme) { retransmitGiveup.value = it }
        Divider(theme)
        NumberRow("Версия timing-профиля", profileVersion.value, theme) { profileVersion.value = it }
    }
}

/** Autoselect card: the switch, and while it is on the silence that makes the engine move on. */
@Composable fun AutoselectSectionContent(serverSet: Boolean, theme: ThemeColors, autoselect: MutableState<Boolean>, silenceTimeout: MutableState<String>) {
    // Unlike the master rows, this switch shows only autoselect.value. When the server sets the
    // key, the switch shows the local state while disabled.
    ToggleRow("autoselect", "сам выбирает порт и режим", autoselect.value, theme, !serverSet) { autoselect.value = it }
    if (autoselect.value && !serverSet) {
        Divider(theme)
        NumberRow("Тишина до смены, с", silenceTimeout.value, theme) { silenceTimeout.value = it }
    }
}

/** Port-hopping card: its rows show while hopping is on and the server doesn't set the section. */
@Composable fun HopSectionContent(serverSet: Boolean, theme: ThemeColors, hopEnabled: MutableState<Boolean>, portPool: MutableState<String>, onNoHandshake: MutableState<Boolean>, intervalMin: MutableState<String>, intervalMax: MutableState<String>, failThreshold: MutableState<String>) {
    // The switch appears on when the server sets the section, even if hopEnabled is false. The
    // rows below show only when hopping is enabled locally and the section is editable.
    MasterToggleRow("Включить порт-хоппинг", "смена порта по таймеру и при сбоях", hopEnabled.value || serverSet, theme, !serverSet) { hopEnabled.value = it }
    if (hopEnabled.value && !serverSet) {
        Divider(theme)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("port_pool", modifier = Modifier.weight(1f), color = theme.text, fontSize = 14.sp)
            // This field is not numeric, so commas and dashes are kept. The placeholder shows the
            // list-and-range form the field expects.
            TextInputField(portPool.value, theme, Modifier.width(150.dp), false, "443,8443,2000-2100") { portPool.value = it }
        }
        Divider(theme)
        // This toggle uses the default enabled = true. That is enough here because the whole block
        // is already skipped when the server sets the section.
        ToggleRow("Хоп без handshake", "сменить порт, если handshake не пришёл", onNoHandshake.value, theme) { onNoHandshake.value = it }
        Divider(theme)
        RangeRow("Интервал, с", intervalMin.value, intervalMax.value, theme, { intervalMin.value = it }, { intervalMax.value = it })
        Divider(theme)
        NumberRow("Порог сбоев", failThreshold.value, theme) { failThreshold.value = it }
    }
}

/**
 * Turns the fields into the engine's device and peer parameters, "key=value" lines as the server's
 * profile gives them (ranges "a-b", switches on/off, autoselect 1/0), and hands both to [onApply].
 * A section whose switch is off and a blank field are left out, so the engine keeps its own value.
 */
fun applySettings(
    onApply: (String, String) -> Unit, obfuscationMode: MutableState<Int>, modePool: MutableState<String>, keyedPrf: MutableState<Boolean>, antiprobe: MutableState<Boolean>,
    emitFlag: MutableState<Boolean>, emitDcidLenMin: MutableState<String>, emitDcidLenMax: MutableState<String>, emitScidLenMin: MutableState<String>, emitScidLenMax: MutableState<String>, emitSpinRandom: MutableState<Boolean>,
    emitPadHandshakeMin: MutableState<String>, emitPadHandshakeMax: MutableState<String>, emitPadTransportMin: MutableState<String>, emitPadTransportMax: MutableState<String>,
    emitFirstNPadding: MutableState<String>, emitMtuBudget: MutableState<String>, emitInnerMtuCap: MutableState<String>, emitProfileVersion: MutableState<String>,
    timingFlag: MutableState<Boolean>, timingJitter: MutableState<String>, timingRekeyMin: MutableState<String>, timingRekeyMax: MutableState<String>, timingRetransmitBase: MutableState<String>,
    timingRetransmitCap: MutableState<String>, timingRetransmitGiveup: MutableState<String>, timingProfileVersion: MutableState<String>,
    hopEnabled: MutableState<Boolean>, portPool: MutableState<String>, hopOnNoHandshake: MutableState<Boolean>, hopIntervalMin: MutableState<String>, hopIntervalMax: MutableState<String>,
    hopFailThreshold: MutableState<String>, autoselect: MutableState<Boolean>, hopSilenceTimeout: MutableState<String>
) {
    // device collects device-side lines and peer collects peer-side lines. Each list is joined
    // separately at the end.
    val device = ArrayList<String>()
    val peer = ArrayList<String>()
    // Blank values are skipped and the value is trimmed. For example, put("mode_pool", " a ") adds
    // "mode_pool=a", and put("mode_pool", "  ") adds nothing.
    fun ArrayList<String>.put(key: String, value: String) { if (value.isNotBlank()) add("$key=${value.trim()}") }
    // Both ends must be non-blank, or the key is left out entirely. Example: "4" and "12" give
    // "emit_dcid_len=4-12"; "4" and "" give no line at all.
    fun ArrayList<String>.range(key: String, min: MutableState<String>, max: MutableState<String>) {
        if (min.value.isNotBlank() && max.value.isNotBlank()) put(key, "${min.value}-${max.value}")
    }
    fun onOff(on: Boolean) = if (on) "on" else "off"
    // The mode is an Int turned into a string, so it is never blank and always written. The next
    // two switches are also always written, as on or off.
    device.put("obfuscation_mode", obfuscationMode.value.toString())
    device.put("mode_pool", modePool.value)
    device.put("keyed_prf", onOff(keyedPrf.value))
    device.put("antiprobe", onOff(antiprobe.value))
    if (emitFlag.value) {
        device.range("emit_dcid_len", emitDcidLenMin, emitDcidLenMax)
        device.range("emit_scid_len", emitScidLenMin, emitScidLenMax)
        // The spin key is written only for "random". Otherwise no spin line is produced and the
        // engine keeps its own value.
        if (emitSpinRandom.value) device.put("emit_spin", "random")
        device.range("emit_pad_handshake", emitPadHandshakeMin, emitPadHandshakeMax)
        device.range("emit_pad_transport", emitPadTransportMin, emitPadTransportMax)
        device.put("emit_first_n_padding", emitFirstNPadding.value)
        device.put("emit_mtu_budget", emitMtuBudget.value)
        device.put("emit_inner_mtu_cap", emitInnerMtuCap.value)
        device.put("emit_profile_version", emitProfileVersion.value)
    }
    if (timingFlag.value) {
        device.put("timing_keepalive_jitter", timingJitter.value)
        device.range("timing_rekey", timingRekeyMin, timingRekeyMax)
        device.put("timing_retransmit_base", timingRetransmitBase.value)
        device.put("timing_retransmit_cap", timingRetransmitCap.value)
        device.put("timing_retransmit_giveup", timingRetransmitGiveup.value)
        device.put("timing_profile_version", timingProfileVersion.value)
    }
    // hop_enabled is always written, even as "off". Its sub-fields follow only when hopping is on,
    // and the interval is sent as two separate keys rather than one "a-b" range.
    peer.put("hop_enabled", onOff(hopEnabled.value))
    if (hopEnabled.value) {
        peer.put("port_pool", portPool.value)
        peer.put("hop_on_nohandshake", onOff(hopOnNoHandshake.value))
        peer.put("hop_interval_min", hopIntervalMin.value)
        peer.put("hop_interval_max", hopIntervalMax.value)
        peer.put("hop_fail_threshold", hopFailThreshold.value)
    }
    // autoselect is written as 1/0 rather than on/off. isTruthy accepts both "1" and "on" when the
    // text is read back.
    peer.put("autoselect", if (autoselect.value) "1" else "0")
    if (autoselect.value) peer.put("hop_silence_timeout", hopSilenceTimeout.value)
    onApply(device.joinToString("\n"), peer.joinToString("\n"))
}

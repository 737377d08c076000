package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws the transport mode picker and the mode_pool field. Both write straight into the caller's
 * state holders, so the caller owns the values.
 */
@Composable
fun ColumnScope.NetTuneCardContent(
    palette: ThemeColors,
    modeIndexState: MutableState<Int>,
    settingKeys: Set<String>,
    tuneEnabled: Boolean,
    settingOverrides: Set<String>,
    presetState: MutableState<String>
) {
    val modeIndex = modeIndexState.value
    val editable = !isKeyActive(settingKeys, tuneEnabled, settingOverrides, "obfuscation_mode")
    // remember keeps one lambda across recompositions. It writes through the holder captured on
    // first composition.
    val onSelect = remember { { index: Int -> modeIndexState.value = index } }
    // Label order fixes what each index means: 0 QUIC_MAIN, 1 QUIC v2, 2 Legacy, 3 STUN.
    SegmentedControl(listOf("QUIC_MAIN", "QUIC v2", "Legacy", "STUN"), modeIndex, palette, editable, onSelect)
    // Index 3 is the STUN mode
    if (modeIndexState.value == 3) {
        Divider(palette)
        Text(
            "STUN: держи MTU не выше 1350 (emit-профиль ниже), пока сервер не получит фикс паддинга",
            Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = palette.accent,
            fontSize = 12.sp
        )
    }
    Divider(palette)
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("mode_pool", color = palette.text, fontSize = 14.sp)
            Text("ротация формата на хопе, напр. 0,1,3", color = palette.accent, fontSize = 12.sp)
        }
        val onPresetChange = remember { { text: String -> presetState.value = text } }
        TextInputField(presetState.value, palette, Modifier.width(110.dp), false, "off", onPresetChange)
    }
}

/*
 * Renders a modal bottom sheet for sharing the app, plus a tappable icon tile composable.
 * ShareAppSheet derives theme colors from the dark flag, shows a fully expanded sheet and hands
 * the colors, QR content and handlers to another ShareAppSheet overload that builds the body.
 * ShareTile stacks an icon above a label in a fixed-height clickable column.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shows nothing while no share step is active or there is no content to share.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ShareAppSheet(
    step: ShareStep,
    qrContent: String?,
    dark: Boolean,
    onAction: SettingsActionHandler,
    onClose: SettingsActionHandler,
    onDismiss: SettingsActionHandler
) {
    if (step == ShareStep.NONE || qrContent == null) return
    val bg = if (dark) Color(0xFF1C1C1E) else Color.White
    val txt = if (dark) Color.White else Color(0xFF1C1C1E)
    // Both variants use the same gray with a different alpha byte, so the dark theme gets a more
    // opaque overlay.
    val secondary = if (dark) Color(0x3D767680) else Color(0x1F767680)
    // skipPartiallyExpanded makes the sheet open straight to full height. A swipe-down or scrim
    // tap goes to onDismiss, not onClose.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        ),
        shape = RoundedCornerShape(
            topStart = 24.dp,
            topEnd = 24.dp,
        ),
        containerColor = bg,
    ) {
        // The overload's result is invoked with the sheet's ColumnScope receiver. The handlers are
        // wrapped in lambdas so they run only when the body triggers them.
        ShareAppSheet(step, txt, qrContent, secondary, { onAction() }, { onClose() })(this)
    }
}

@Composable
fun ShareTile(
    icon: ImageVector,
    label: String,
    txt: Color,
    tileBg: Color,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, so its sizing combines with the fixed 110 dp height, the
    // corners, the background and the button role.
    Column(
        modifier = modifier
            .height(110.dp)
            .roundCorners(16)
            .background(tileBg)
            .clickable(role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The visible label carries the tile's meaning, so the icon has no content description.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = txt,
        )
        Text(
            text = label,
            color = txt,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

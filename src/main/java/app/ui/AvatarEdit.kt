/*
 * Builds the Compose UI for editing an avatar: a full-screen crop dialog around a bitmap, a modal
 * bottom sheet of avatar actions, an icon tile and a text-only bar button. The sheet shows or
 * hides from flow.sheetVisible and clears that flag itself when dismissed. Actions and crop
 * results are not handled here; they go straight to the caller's callbacks.
 */
package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A back press and the crop content's cancel both lead to onDismiss, and a confirmed CropRequest
 * reaches onConfirm unchanged.
 */
@Composable
internal fun AvatarCropScreen(
  bitmap: Bitmap,
  onDismiss: () -> Unit,
  onConfirm: (CropRequest) -> Unit,
) {
  // With usePlatformDefaultWidth off, the dialog can span the full window width. With
  // decorFitsSystemWindows off, its content can draw behind the system bars.
  Dialog(
    onDismissRequest = { onDismiss() },
    properties =
      DialogProperties(
        dismissOnBackPress = true,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false,
      ),
  ) {
    AvatarCropContent(bitmap, onCancel = { onDismiss() }, onConfirm = { onConfirm(it) })
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AvatarSheet(
  flow: AvatarUploadState,
  email: String,
  isDark: Boolean,
  showCamera: Boolean,
  onTakePhoto: () -> Unit,
  onPickGallery: () -> Unit,
  onRemove: () -> Unit,
  onDismiss: () -> Unit,
) {
  // The sheet is composed only while sheetVisible is true. Returning early removes
  // ModalBottomSheet from composition completely.
  val visible by flow.sheetVisible
  if (!visible) return

  // Keyed on isDark, so the palette is rebuilt only when the theme flag changes, not on every
  // recomposition.
  val colors = remember(isDark) { AvatarColors(isDark) }
  // True while an avatar upload is running or a picked photo is decoded. The body gets it as a
  // single flag.
  val isBusy = AvatarManager.isUploading() || flow.isBusy.value
  // skipPartiallyExpanded makes the sheet open straight to full height, with no half-height stop.
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
  val avatarShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
  // Remembered per flow, so the sheet gets the same lambda across recompositions. A swipe or scrim
  // tap only sets sheetVisible to false, which makes the early return remove the sheet; it does
  // not call onDismiss.
  val onSheetDismiss = remember(flow) { { flow.sheetVisible.value = false } }

  ModalBottomSheet(
    onDismissRequest = onSheetDismiss,
    sheetState = sheetState,
    shape = avatarShape,
    containerColor = colors.surface,
  ) {
    // AvatarSheetContent returns a function that is then run with the sheet's column scope as its
    // receiver.
    AvatarSheetContent(colors, flow, isBusy, onRemove, email, onDismiss, showCamera, onTakePhoto, onPickGallery).invoke(this)
  }
}

/**
 * The tile has a fixed height of 86 dp, and the caller's modifier sets its width. When enabled is
 * false, taps are ignored but the tile looks the same.
 */
@Composable
internal fun AvatarTile(
  icon: ImageVector,
  label: String,
  colors: AvatarColors,
  enabled: Boolean,
  modifier: Modifier,
  onClick: () -> Unit
) {
  // clip comes before background and clickable, so both the fill and the press ripple follow the
  // 16 dp rounded shape.
  Column(
    modifier = modifier
        .height(86.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(colors.tile)
        .clickable(enabled = enabled, role = Role.Button) { onClick() },
    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Icon(
      imageVector = icon,
      contentDescription = null,
      tint = colors.accent,
      modifier = Modifier.size(26.dp)
    )
    Text(
      text = label,
      color = colors.accent,
      fontSize = 15.sp,
      fontWeight = FontWeight.Medium
    )
  }
}

/**
 * indication = null removes the press ripple, so the text alone marks the button. The padding
 * comes after clickable, so it counts as part of the 56 dp-high touch area.
 */
@Composable
internal fun CropBarButton(
  label: String,
  color: Color,
  weight: FontWeight,
  onClick: () -> Unit,
) {
  val interactionSource = remember { MutableInteractionSource() }
  Box(
    modifier =
      Modifier
        .height(56.dp)
        .clickable(interactionSource = interactionSource, indication = null, role = Role.Button) { onClick() }
        .padding(horizontal = 12.dp),
    contentAlignment = Alignment.Center,
  ) {
    Text(label, color = color, fontSize = 17.sp, fontWeight = weight)
  }
}

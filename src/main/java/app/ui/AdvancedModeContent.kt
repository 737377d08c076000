/*
 * Lays out the advanced-mode sheet as a full-width box that is sized to its content, painted with
 * backgroundColor and holding AdvancedModeSheetContent at its top centre.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
internal fun AdvancedModeContent(
  backgroundColor: Color,
  expanded: Boolean,
  onClick: () -> Unit,
  contentColor: Color,
  onDismiss: () -> Unit,
) {
  BoxWithConstraints(
    modifier = Modifier
      .fillMaxWidth()
      .wrapContentHeight()
      .background(backgroundColor),
    contentAlignment = Alignment.TopCenter,
  ) {
    // backgroundColor is used only by the outer box; the sheet receives the expansion flag,
    // content colour and both callbacks unchanged.
    AdvancedModeSheetContent(
      expanded = expanded,
      onClick = onClick,
      contentColor = contentColor,
      onDismiss = onDismiss,
    )
  }
}

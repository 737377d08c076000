/*
 * A draw callback that lays tint layers over a draw scope. Any color left as Color.Unspecified is
 * skipped, so either layer can be turned off.
 */
package app.ui

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BackdropDrawer(
  private val primaryColor: Color,
  private val backdropColor: Color,
) : (DrawScope) -> Unit {

  override fun invoke(scope: DrawScope) {
    with(scope) {
      // The primary color first shifts the hue of what lies below, then covers it at 75% opacity.
      // The backdrop color is painted last, on top of both.
      if (primaryColor != Color.Unspecified) {
        drawRect(primaryColor, blendMode = BlendMode.Hue)
        drawRect(primaryColor.copy(alpha = 0.75f))
      }
      if (backdropColor != Color.Unspecified) {
        drawRect(backdropColor)
      }
    }
  }
}

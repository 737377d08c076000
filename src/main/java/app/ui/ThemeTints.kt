/*
 * Shared tint objects; tintHolder adds white at 0.38 alpha with Plus blending.
 */
package app.ui

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color

object ThemeTints {
    val dark = DarkTints()
    val grey = GreyTints()
    val tintHolder = TintHolder(
        tint = Color.White.copy(alpha = 0.38f),
        blendMode = BlendMode.Plus
    )
}

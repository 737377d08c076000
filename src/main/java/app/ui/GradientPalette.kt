/*
 * Holds a fixed list of seven color pairs plus a white constant; in every pair, each channel of
 * the second color is lower than the matching channel of the first.
 */
package app.ui

import androidx.compose.ui.graphics.Color

internal object GradientPalette {
    val Gradients = listOf(
        Color(1.0f, 0.57f, 0.55f) to Color(0.84f, 0.3f, 0.29f),
        Color(1.0f, 0.73f, 0.45f) to Color(0.9f, 0.52f, 0.22f),
        Color(0.78f, 0.62f, 0.98f) to Color(0.55f, 0.39f, 0.85f),
        Color(0.55f, 0.86f, 0.55f) to Color(0.3f, 0.65f, 0.34f),
        Color(0.44f, 0.85f, 0.88f) to Color(0.2f, 0.62f, 0.68f),
        Color(0.45f, 0.73f, 1.0f) to Color(0.21f, 0.49f, 0.88f),
        Color(1.0f, 0.62f, 0.78f) to Color(0.87f, 0.36f, 0.58f),
    )
    val PureWhite = Color.White
}

/*
 * Wraps OtpFieldContent in a full-width BoxWithConstraints and passes every argument through
 * unchanged.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun OtpFieldContent2(
    num: Animatable<Float, AnimationVector1D>,
    text: String,
    isActive: Boolean,
    showCursor: Boolean,
    colors: AppColors,
    inner: (@Composable () -> Unit)
) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // The value built by OtpFieldContent is invoked with the box's constraints scope, so it
        // can read the measured bounds.
        OtpFieldContent(num, text, isActive, showCursor, colors, inner).invoke(this)
    }
}

package app.ui

import android.animation.ValueAnimator
import android.graphics.RenderEffect
import android.graphics.Shader
import android.widget.ImageView

private class OverlayFadeListener(
    private val overlay: ImageView,
    private val blurEnabled: Boolean,
    private val blurRadius: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // At t = 0 the overlay is opaque; at t = 1 it is fully transparent.
        val t = animation.animatedValue as Float
        overlay.alpha = 1f - t
        // Slight scale-up: about 2% larger than the start at the end of the fade.
        val s = 1f + 0.01999998f * t
        overlay.scaleX = s
        overlay.scaleY = s
        // With blur off, any existing render effect is left untouched.
        if (blurEnabled) {
            // Blur grows with the fade up to blurRadius; below 0.5 no effect is applied.
            val eff = blurRadius * t
            // Example: blurRadius 20 at t = 0.02 gives 0.4, so the effect is cleared.
            overlay.setRenderEffect(
                if (eff > 0.5f) RenderEffect.createBlurEffect(eff, eff, Shader.TileMode.CLAMP) else null
            )
        }
    }
}

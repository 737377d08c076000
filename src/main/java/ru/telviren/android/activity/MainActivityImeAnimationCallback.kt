/*
 * Makes the root view's bottom padding follow the keyboard animation, using flags shared with
 * MainActivity. onPrepare raises the flags. While imeAnimating is set, onProgress repads on each
 * frame. onEnd clears the flag and, after a post, repads once more from the settled root insets.
 */
package ru.telviren.android.activity

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Passing 0 (DISPATCH_MODE_STOP) keeps these callbacks from being dispatched to the root's
 * children.
 */
internal class MainActivityImeAnimationCallback(
    private val activity: MainActivity,
    private val root: View,
) : WindowInsetsAnimationCompat.Callback(0) {

    /**
     * True whenever the animation includes the IME type, even if other inset types animate with
     * it.
     */
    private fun isIme(animation: WindowInsetsAnimationCompat) =
        (animation.typeMask and WindowInsetsCompat.Type.ime()) != 0

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        if (isIme(animation)) activity.imeAnimating = true
        // Анимация клавиатуры без фокуса окна: клавиатура принадлежит другому окну
        if (isIme(animation) && !activity.imeWasVisible && !root.hasWindowFocus()) {
            activity.imeForeign = true
        }
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        if (activity.imeAnimating) {
            MainActivity.applyBottomPad(root, MainActivity.bottomPad(activity, insets))
        }
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (!isIme(animation)) return
        activity.imeAnimating = false
        root.requestApplyInsets()
        // The post gives the requested insets time to settle. If another keyboard animation has
        // begun in the meantime, applyInsetsAfterIme returns without doing anything.
        root.post { applyInsetsAfterIme(activity, root) }
    }


    companion object {
        private fun applyInsetsAfterIme(activity: MainActivity, root: View) {
            if (activity.imeAnimating) return
            val fresh = ViewCompat.getRootWindowInsets(root) ?: return
            // A hidden keyboard resets imeForeign and imeWasVisible before the next show.
            if (!fresh.isVisible(WindowInsetsCompat.Type.ime())) {
                activity.imeForeign = false
                activity.imeWasVisible = false
            }
            MainActivity.applyBottomPad(root, MainActivity.bottomPad(activity, fresh))
        }
    }
}

package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.view.WindowCallbackWrapper
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

// The e-mail sheet's window handling, as EmailSheetFragment.onStart joins it: written from its calls.

/** A flag the sheet's callbacks share. */
class SheetFlag(initial: Int) {
    @JvmField var value: Boolean = initial != 0
}

/** The sheet's last position index (-1: none yet) or dim level the callbacks share. */
class SheetIndex {
    @JvmField var value: Int = 0
}

/** Light or dark system bars for the sheet's theme. */
class BarAppearanceAction(private val controller: WindowInsetsControllerCompat, private val isDark: Boolean, private val kind: Int) : () -> Unit {
    override fun invoke() {
        controller.isAppearanceLightStatusBars = !isDark
        controller.isAppearanceLightNavigationBars = !isDark
    }
}

/** Applies the bars again after each layout of the sheet. */
class BarAppearanceLayoutListener(private val apply: () -> Unit) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) = apply()
}

/** Keeps whether a finger is down on the window; when it lifts, the sheet's insets are brought up to date. */
class SheetWindowCallback(
    callback: Window.Callback,
    private val touchDown: SheetFlag,
    private val imeVisible: SheetFlag,
    private val sheet: FrameLayout,
    private val updateInsets: () -> Any?,
) : WindowCallbackWrapper(callback) {
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchDown.value = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchDown.value = false
                if (imeVisible.value) sheet.post { updateInsets() }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}

/** Closes the sheet by sliding it away; with no sheet to slide, the dialog is dismissed. */
class SheetCloseAction(private val fragment: EmailSheetFragment, private val behavior: BottomSheetBehavior<*>, private val kind: Int, private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) return fragment.dismissAllowingStateLoss()
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}

/** A tap outside the sheet closes it. */
class CloseClickListener(private val kind: Int, private val close: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = close()
}

/** The back key closes the sheet (on its release); other keys go on. */
class CloseKeyListener(private val close: () -> Unit) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) close()
        return true
    }
}

/*
 * Static pass-through that sets touch-modal mode on the given PopupWindow.
 */
package app.core;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setTouchModal(PopupWindow view, boolean modal) {
        view.setTouchModal(modal);
    }
}

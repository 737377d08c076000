/*
 * Provides static pass-throughs for a PopupWindow's overlap-anchor flag and window layout type;
 * each method forwards one call to the given window and keeps no state, and a null window throws
 * NullPointerException.
 */
package app.ui;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {

    public static void setOverlapAnchor(
        PopupWindow popupWindow,
        boolean overlapAnchor
    ) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }

    public static boolean isOverlapAnchor(PopupWindow popupWindow) {
        return popupWindow.getOverlapAnchor();
    }

    public static void setWindowLayoutType(
        PopupWindow popupWindow,
        int layoutType
    ) {
        popupWindow.setWindowLayoutType(layoutType);
    }

    public static int getWindowLayoutType(PopupWindow popupWindow) {
        return popupWindow.getWindowLayoutType();
    }
}

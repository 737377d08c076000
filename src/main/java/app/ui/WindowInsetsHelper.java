/*
 * Static wrapper for Window.setDecorFitsSystemWindows, a method added in API level 30.
 */
package app.ui;

import android.view.Window;

public abstract class WindowInsetsHelper {
    public static void setDecorFitsSystemWindows(Window window, boolean z) {
        window.setDecorFitsSystemWindows(z);
    }
}

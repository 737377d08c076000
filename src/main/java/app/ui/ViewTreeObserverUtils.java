/*
 * Static helper that removes a global layout listener by calling the given ViewTreeObserver
 * directly.
 */
package app.ui;

import android.view.ViewTreeObserver;

public abstract class ViewTreeObserverUtils {
    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}

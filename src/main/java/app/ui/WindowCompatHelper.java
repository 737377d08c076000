/*
 * Static window-layout helpers: a flag for API 27 or later, a reflective handle to
 * View.computeFitSystemWindows made accessible when it is found, and a right-to-left layout check.
 */
package app.ui;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

public abstract class WindowCompatHelper {
    public static final boolean isApi27OrLater = (Build.VERSION.SDK_INT >= 27);
    public static final Method computeFitSystemWindowsMethod;

    static {
        // Stays null when the method does not exist, so callers must check for null before
        // invoking computeFitSystemWindowsMethod.
        Method declaredMethod = null;
        try {
            Class<View> cls = View.class;
            declaredMethod = cls.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
            if (!declaredMethod.isAccessible()) {
                declaredMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException unused) {
        }
        computeFitSystemWindowsMethod = declaredMethod;
    }

    public static boolean isRtl(View view) {
        // Reading the field makes sure ViewStateCache is initialised
        WeakHashMap viewStates = ViewStateCache.viewStates;
        // 1 is View.LAYOUT_DIRECTION_RTL, so any other direction counts as left-to-right.
        return view.getLayoutDirection() == 1;
    }
}

/*
 * Static entry point for view animation helpers: it picks one implementation at class load, the
 * API 29 one on Android 10 and later or the base one otherwise, and routes clip-inset calls
 * through it.
 */
package app.ui;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class AnimationCompat2 {
    public static final AnimationImplBase impl = Build.VERSION.SDK_INT >= 29 ? new AnimationImplApi29() : new AnimationImplBase();
    public static final AnimationProperty translationAlphaProperty = new AnimationProperty("translationAlpha", 6, Float.class);

    static {
        Class<Rect> cls = Rect.class;
        new AnimationProperty("clipBounds", 7, cls);
    }

    public static void setClipInsets(View view, int i, int i2, int i3, int i4) {
        impl.setClipInsets(view, i, i2, i3, i4);
    }
}

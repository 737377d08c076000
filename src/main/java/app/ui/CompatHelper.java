/*
 * Static pass-throughs to Android platform calls for bitmaps, focus, configuration color mode and
 * autofill, each taking its target object as a parameter.
 */
package app.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.view.View;

public abstract class CompatHelper {

    public static Bitmap createBitmapCompat(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // The leading null fills the DisplayMetrics parameter, so no display density is applied to
        // the new bitmap.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    /**
     * Uses the int overload of setFocusable, so callers pass a View focusable constant rather than
     * a boolean.
     */
    public static void setFocusableCompat(int focusable, final View view) {
        view.setFocusable(focusable);
    }

    public static void setColorModeCompat(Configuration config, int colorMode) {
        config.colorMode = colorMode;
    }

    public static void markImportantForAutofill(final View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}

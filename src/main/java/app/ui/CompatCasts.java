/*
 * Static helpers: one casts an object to an AutofillCallback, throwing ClassCastException for any
 * other type; the other sets the preferred color space on bitmap decode options.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.autofill.AutofillManager;

public abstract class CompatCasts {

    public static AutofillManager.AutofillCallback asAutofillCallback(Object o) {
        return (AutofillManager.AutofillCallback) o;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}

/*
 * Derives a typeface from original with an explicit weight and italic flag, using the form that
 * needs API level 28.
 */
package app.ui;

import android.graphics.Typeface;

public abstract class TypefaceCompat {
    public static Typeface createTypeface(Typeface original, int fontWeight, boolean italic) {
        return Typeface.create(original, fontWeight, italic);
    }
}

package app.ui;

import android.graphics.Paint;

/**
 * A single shared Paint, so a setting changed by one caller is seen by every other caller.
 */
public abstract class PaintHolder {
    // Anti-aliased paint with bitmap filtering.
    public static final Paint paint = new Paint(3);
}

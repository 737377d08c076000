/*
 * Holds one TextPaint preset to text size 10, plus a static ThreadLocal slot that starts empty on
 * every thread.
 */
package app.ui;

import android.text.TextPaint;

public final class TextPaintHolder implements PaintProvider {
    public static final ThreadLocal threadLocalCache = new ThreadLocal();
    public final TextPaint paint = new TextPaint();

    public TextPaintHolder() {
        paint.setTextSize(10.0f);
    }
}

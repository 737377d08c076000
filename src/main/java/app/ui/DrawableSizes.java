/*
 * Converts a Drawable's intrinsic dimensions to a packed Compose Size, and holds a lazily built
 * cache whose initializer runs with no locking.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;

public abstract class DrawableSizes {
    public static final Lazy sizeCache = AvatarParser.lazy(LazyThreadSafetyMode.NONE, DrawableSizesInitializer.INSTANCE);

    public static final long getIntrinsicSize(Drawable drawable) {
        long size;
        // Android reports -1 when a drawable has no intrinsic size. If either dimension is
        // negative, the result is Size.Unspecified rather than a half-valid size.
        if (drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0) {
            size = SizeKt.Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            size = Size.Companion.getUnspecified_NH_jbRc();
        }
        return size;
    }
}

/*
 * Forwards a Drawable's invalidate and schedule callbacks to one of two targets, chosen by kind.
 * Kind 0 passes each call to a DelegatingDrawable's own self-invalidate and scheduling methods.
 * Any other kind updates a DrawableSizeState and posts or removes runnables on a Handler taken
 * from DrawableSizes.sizeCache. The target must be the type its kind expects, or the cast throws.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.compose.ui.geometry.Size;

public final class DrawableCallback implements Drawable.Callback {
    public final int kind;
    public final Object target;

    public DrawableCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable drawable) {
        switch (this.kind) {
            case 0:
                ((DelegatingDrawable) this.target).invalidateSelf();
                return;
            default:
                Intrinsics.checkNotNullParameter(drawable, "d");
                DrawableSizeState s = (DrawableSizeState) this.target;
                // The counter is bumped on every invalidation, so readers see a changed value even
                // when the size stays the same. The size is then recomputed from the drawable's
                // intrinsic size.
                s.counter.setValue(Integer.valueOf(((Number) s.counter.getValue()).intValue() + 1));
                s.size.setValue(Size.box_impl(DrawableSizes.getIntrinsicSize(s.drawable)));
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        switch (this.kind) {
            case 0:
                ((DelegatingDrawable) this.target).scheduleSelf(runnable, j);
                return;
            default:
                Intrinsics.checkNotNullParameter(drawable, "d");
                Intrinsics.checkNotNullParameter(runnable, "what");
                ((Handler) DrawableSizes.sizeCache.getValue()).postAtTime(runnable, j);
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((DelegatingDrawable) this.target).unscheduleSelf(runnable);
                return;
            default:
                Intrinsics.checkNotNullParameter(drawable, "d");
                Intrinsics.checkNotNullParameter(runnable, "what");
                ((Handler) DrawableSizes.sizeCache.getValue()).removeCallbacks(runnable);
                return;
        }
    }
}

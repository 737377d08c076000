/*
 * Wraps another drawable and draws it with an animatable diagonal slash through it. setSlashed
 * moves slashProgress between 0 and SLASH_WIDTH, either over 350 ms through the SLASH_LENGTH
 * property or in one step. draw builds a rounded bar from slashProgress and paints it rotated by
 * -45 degrees. It then clips out that bar plus a parallel strip beside it before drawing the
 * wrapped drawable. Alpha, color filter, tint and bounds are forwarded to both the wrapped
 * drawable and the slash paint.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class SlashDrawable extends Drawable {
    /**
     * Before API 26 this is 0, which gives the slash bar zero corner radii. From API 26 on, the
     * radii equal the full width and height.
     */
    public static final float CORNER_SCALE = Build.VERSION.SDK_INT < 26 ? 0.0f : 1.0f;
    public static final SlashProperty SLASH_LENGTH = new SlashProperty("slashLength");
    private static final float SLASH_WIDTH = 1.1666666f;
    public boolean animate;
    public final RectF slashBounds;
    public final Paint slashPaint;
    public final Path slashPath;
    public float slashProgress;
    public boolean slashed;
    public final Drawable wrapped;

    public SlashDrawable(Drawable drawable) {
        this.wrapped = drawable;
        this.slashPaint = new Paint(1);
        this.slashPath = new Path();
        this.slashBounds = new RectF();
        this.animate = true;
    }

    public final void setSlashed(boolean z) {
        // Repeating the current value returns early, so a running animation is not restarted.
        if (this.slashed == z) {
            return;
        }
        this.slashed = z;
        float f = SLASH_WIDTH;
        // Slashing animates from 0 up to SLASH_WIDTH, and unslashing from SLASH_WIDTH down to 0.
        float f2 = z ? f : 0.0f;
        if (z) {
            f = 0.0f;
        }
        if (this.animate) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, SLASH_LENGTH, f, f2);
            ofFloat.addUpdateListener(new SlashAnimatorListener(this, 2));
            ofFloat.setDuration(350L);
            ofFloat.start();
            return;
        }
        // Without animation, progress jumps straight to the target, and invalidateSelf requests a
        // redraw.
        this.slashProgress = f2;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // save and restore bracket the clip, so the clipped region does not leak into the caller's
        // canvas.
        canvas.save();
        Matrix matrix = new Matrix();
        int width = getBounds().width();
        int height = getBounds().height();
        float f = width;
        float f2 = CORNER_SCALE;
        float f3 = height;
        // The bar grows downward from a fixed top as progress rises. For height 100, the bar runs
        // from -8.88 to -8.88 at progress 0, giving zero length, and from -8.88 to 107.79 at
        // progress SLASH_WIDTH.
        float f4 = (this.slashProgress + -0.088781714f) * f3;
        RectF rectF = this.slashBounds;
        rectF.left = 0.40544835f * f;
        rectF.top = -0.088781714f * f3;
        rectF.right = 0.4820516f * f;
        rectF.bottom = f4;
        Path path = this.slashPath;
        path.reset();
        Path.Direction direction = Path.Direction.CW;
        path.addRoundRect(rectF, f2 * f, f2 * f3, direction);
        float f5 = f / 2.0f;
        float f6 = f3 / 2.0f;
        matrix.setRotate(-45.0f, f5, f6);
        path.transform(matrix);
        canvas.drawPath(path, this.slashPaint);
        // The path is rotated back to axis-aligned and shifted right by one bar width. A second
        // copy of the bar is then added, so the clip covers the slash and the strip beside it.
        matrix.setRotate(45.0f, f5, f6);
        path.transform(matrix);
        matrix.setTranslate(rectF.width(), 0.0f);
        path.transform(matrix);
        path.addRoundRect(rectF, f * 1.0f, f3 * 1.0f, direction);
        matrix.setRotate(-45.0f, f5, f6);
        path.transform(matrix);
        // clipOutPath exists only from API 26. Older versions get the same result with clipPath
        // and Region.Op.DIFFERENCE.
        if (Build.VERSION.SDK_INT < 26) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } else {
            canvas.clipOutPath(path);
        }
        this.wrapped.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.wrapped.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.wrapped.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        // TRANSLUCENT is reported regardless of the wrapped drawable's opacity, because the
        // cut-out leaves transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "bounds");
        super.onBoundsChange(rect);
        // The wrapped drawable receives the same bounds, so the slash geometry computed from
        // getBounds lines up with it.
        this.wrapped.setBounds(rect);
    }

    @Override
    public final void setAlpha(int i) {
        this.wrapped.setAlpha(i);
        this.slashPaint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.wrapped.setColorFilter(colorFilter);
        this.slashPaint.setColorFilter(colorFilter);
    }

    @Override
    public final void setTint(int i) {
        super.setTint(i);
        this.wrapped.setTint(i);
        this.slashPaint.setColor(i);
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        super.setTintList(colorStateList);
        this.wrapped.setTintList(colorStateList);
        // The slash paint uses the list's default color only, so state-specific colors do not
        // reach the slash. A null list sets color 0.
        this.slashPaint.setColor(colorStateList != null ? colorStateList.getDefaultColor() : 0);
        invalidateSelf();
    }

    @Override
    public final void setTintMode(PorterDuff.Mode mode) {
        super.setTintMode(mode);
        this.wrapped.setTintMode(mode);
    }
}

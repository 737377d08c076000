/*
 * Base ConstraintLayout for clock-style views. It paints itself with a rounded shape drawable and
 * posts invalidateRunnable whenever a child is added or removed. The constructor inflates the
 * fixed layout, builds the drawable, reads one dimension from theme attributes and creates the
 * runnable; onFinishInflate then calls the subclass's initViews. setBackgroundColor recolors only
 * the shape fill.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.WeakHashMap;

import ru.telviren.android.R;

public abstract class RadialViewGroup extends ConstraintLayout {
    public final AnimatorState backgroundDrawable;
    public int dimensionPx;
    public final DelayedRunnable2 invalidateRunnable;

    public RadialViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.materialClockStyle);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        this.backgroundDrawable = new AnimatorState();
        // All four corners share one relative size of 0.5, so the rounding is the same on every
        // corner.
        RelativeCornerSize relativeCornerSize = new RelativeCornerSize(0.5f);
        ShapeBuilder builder = this.backgroundDrawable.drawableState.shapeAppearanceModel.toBuilder();
        builder.topLeftCornerSize = relativeCornerSize;
        builder.topRightCornerSize = relativeCornerSize;
        builder.bottomRightCornerSize = relativeCornerSize;
        builder.bottomLeftCornerSize = relativeCornerSize;
        this.backgroundDrawable.setShapeAppearanceModel(builder.build());
        // Starts with an opaque white fill (-1 is 0xFFFFFFFF).
        this.backgroundDrawable.setFillColor(ColorStateList.valueOf(-1));
        WeakHashMap weakHashMap = ViewStateCache.cache;
        setBackground(this.backgroundDrawable);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ThemeAttrs.clockAttrs, R.attr.materialClockStyle, 0);
        // Reads the first clock attribute as a pixel size and falls back to 0 when it is unset.
        this.dimensionPx = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        this.invalidateRunnable = new DelayedRunnable2(this, 17);
        // The TypedArray is recycled once its value has been read.
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        // A child whose id is -1 (View.NO_ID) gets a generated id, so every added child has an id.
        if (view.getId() == -1) {
            WeakHashMap weakHashMap = ViewStateCache.cache;
            view.setId(View.generateViewId());
        }
        // Removing before posting keeps at most one pending run, so a burst of adds leads to one
        // run. Without a handler, as before attachment, nothing is posted.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.invalidateRunnable);
            handler.post(this.invalidateRunnable);
        }
    }

    public abstract void initViews();

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs only after the inflated children exist.
        initViews();
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.invalidateRunnable);
            handler.post(this.invalidateRunnable);
        }
    }

    @Override
    public final void setBackgroundColor(int i) {
        // Changes the shape's fill rather than replacing the View background, so the rounded
        // drawable stays in place.
        this.backgroundDrawable.setFillColor(ColorStateList.valueOf(i));
    }
}

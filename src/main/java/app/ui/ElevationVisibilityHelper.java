/*
 * Helper view placed inside a ConstraintLayout that copies its own visibility and elevation onto
 * the views it references. Layout attributes read in initAttributes turn each behaviour on. The
 * values are pushed on attach to the window, on every setVisibility or setElevation call, and
 * whenever a constraint set is applied, and each of these paths needs the parent to be a
 * ConstraintLayout.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ElevationVisibilityHelper extends ConstraintHelperView {
    public boolean applyElevation;
    public boolean applyVisibility;

    public abstract void updateConstraints(VirtualWidget widget, int widthSpec, int heightSpec);

    public ElevationVisibilityHelper(final Context context, final AttributeSet set) {
        super(context, set);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing is done unless at least one flag was set from the layout attributes.
        if (this.applyVisibility || this.applyElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // Walks the first count referenced ids, looks each one up in the parent's f, and
                // skips ids that give no view.
                for (int i = 0; i < this.count; i++) {
                    View view = (View) constraintLayout.f.get(this.ids[i]);
                    if (view != null) {
                        if (this.applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to the view's existing translationZ, not assigned:
                        // with helper elevation 4 and a view translationZ of 2 the view ends at 6.
                        // Zero or negative elevation leaves views untouched.
                        if (this.applyElevation && elevation > 0.0f) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(final float elevation) {
        // The new value is stored first so that applyToLayout reads the updated elevation.
        super.setElevation(elevation);
        ViewParent parent = getParent();
        if (parent != null && (parent instanceof ConstraintLayout)) {
            applyToLayout((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // The new visibility is stored before applyToLayout runs so that the layout sees it. A
        // helper not yet in a ConstraintLayout only records the value.
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent != null && (parent instanceof ConstraintLayout)) {
            applyToLayout((ConstraintLayout) parent);
        }
    }

    @Override
    public void initAttributes(final AttributeSet set) {
        super.initAttributes(set);
        if (set != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(set, StyleableAttrs.LAYOUT);
            int indexCount = obtainStyledAttributes.getIndexCount();
            // Only attributes actually present in the set are visited, so both flags stay false
            // unless the layout sets them.
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                // 6 — переносить видимость на связанные виды, 22 — переносить высоту
                if (index == 6) {
                    this.applyVisibility = true;
                } else {
                    if (index == 22) {
                        this.applyElevation = true;
                    }
                }
            }
            // The TypedArray must be recycled after use and is not touched again.
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public final void applyInConstraintSet(ConstraintLayout constraintLayout) {
        applyToLayout(constraintLayout);
    }

}

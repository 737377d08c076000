/*
 * Shrinks a side sheet's sibling margin from startMargin to 0 as an animator runs. On each frame
 * it takes AnimationMath.lerp of startMargin and 0 at the animated fraction, passes the result
 * with the shared layout params to updateSiblingMargin on the behavior's a_3, and then asks the
 * view for a new layout.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams layoutParams;
    public final int startMargin;
    public final View view;

    public SideSheetMarginAnimator(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int i, View view) {
        this.behavior = sideSheetBehavior;
        this.layoutParams = marginLayoutParams;
        this.startMargin = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        ViewGroup.MarginLayoutParams marginLayoutParams = this.layoutParams;
        int i = this.startMargin;
        View view = this.view;
        sideSheetBehavior.a_3.updateSiblingMargin(marginLayoutParams, AnimationMath.lerp(i, 0, valueAnimator.getAnimatedFraction()));
        // Changing the layout params alone does not move the view; requestLayout makes the new
        // margin take effect on the next layout pass.
        view.requestLayout();
    }
}

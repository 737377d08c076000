/*
 * Drives a floating action button's shadow through platform elevation and a StateListAnimator, and
 * builds its background as a RippleDrawable. The ripple wraps either the tinted shape delegate
 * alone or a LayerDrawable with a gradient border under it. Elevation changes rebuild the state
 * animator only while the view still uses the one this class installed. Padding is applied through
 * updatePadding only when shouldAddPadding agrees with getPadding's non-zero cases.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

import ru.telviren.android.R;

public final class FabImpl extends AnimationTarget {
    /**
     * This holds the last StateListAnimator this class installed and is compared by identity. It
     * starts as null, so the first rebuild happens only if the view has no state list animator.
     */
    public StateListAnimator restingAnimator;

    public FabImpl(FloatingActionButton floatingActionButton, FabConfig fabConfig) {
        super(floatingActionButton, fabConfig);
    }

    @Override
    public final float getElevation() {
        return this.view.getElevation();
    }

    @Override
    public final void getPadding(Rect rect) {
        // When the config view's p flag is set, padding comes entirely from the superclass.
        if (((FloatingActionButton) this.config.view).p) {
            super.getPadding(rect);
            return;
        }
        if (ensureMinTouchTarget) {
            FloatingActionButton floatingActionButton = this.view;
            if (floatingActionButton.getSizeDimension() < this.minTouchTargetSize) {
                // The button is inset evenly to reach the minimum touch size. For example, size 40
                // and minimum 48 give 4 per side. Integer division drops odd remainders, so size
                // 41 gives 3.
                int sizeDimension = (this.minTouchTargetSize - floatingActionButton.getSizeDimension()) / 2;
                rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
                return;
            }
        }
        // Without the flag or a touch-target shortfall, no padding is added.
        rect.set(0, 0, 0, 0);
    }

    @Override
    public final void initializeBackground(ColorStateList colorStateList, PorterDuff.Mode mode, ColorStateList colorStateList2, int i) {
        Drawable contentDrawable;
        this.shapeDrawable = createDelegate();
        this.shapeDrawable.setTintList(colorStateList);
        if (mode != null) {
            this.shapeDrawable.setTintMode(mode);
        }
        this.shapeDrawable.initOverlay(this.view.getContext());
        // A positive border width i creates a border drawable. With zero or a negative value, the
        // shape delegate alone becomes the content.
        if (i > 0) {
            Context context = this.view.getContext();
            ShapeHolder shape = this.shape;
            Objects.requireNonNull(shape);
            GradientDrawableImpl gradientDrawableImpl = new GradientDrawableImpl(shape);
            // The four stroke colours come from resources and are set before the width, so the
            // shader rebuild uses them.
            int color = ContextColors.getColor(context, R.color.design_fab_stroke_top_outer_color);
            int color2 = ContextColors.getColor(context, R.color.design_fab_stroke_top_inner_color);
            int color3 = ContextColors.getColor(context, R.color.design_fab_stroke_end_inner_color);
            int color4 = ContextColors.getColor(context, R.color.design_fab_stroke_end_outer_color);
            gradientDrawableImpl.topOuterColor = color;
            gradientDrawableImpl.topInnerColor = color2;
            gradientDrawableImpl.endInnerColor = color3;
            gradientDrawableImpl.endOuterColor = color4;
            float f = i;
            if (gradientDrawableImpl.borderWidth != f) {
                gradientDrawableImpl.borderWidth = f;
                // The paint's stroke is wider than the stored border width. For example, width 3
                // gives a stroke of about 4.0.
                gradientDrawableImpl.paint.setStrokeWidth(f * 1.3333f);
                gradientDrawableImpl.invalidateShader = true;
                gradientDrawableImpl.invalidateSelf();
            }
            if (colorStateList != null) {
                // The tint colour for the drawable's current state is picked from the list,
                // keeping the previous colour if the state has no entry.
                gradientDrawableImpl.currentTintColor = colorStateList.getColorForState(gradientDrawableImpl.getState(), gradientDrawableImpl.currentTintColor);
            }
            gradientDrawableImpl.borderTint = colorStateList;
            gradientDrawableImpl.invalidateShader = true;
            gradientDrawableImpl.invalidateSelf();
            this.borderDrawable = gradientDrawableImpl;
            GradientDrawableImpl gradientDrawableImpl2 = this.borderDrawable;
            gradientDrawableImpl2.getClass();
            AnimatorState shapeDrawable = this.shapeDrawable;
            shapeDrawable.getClass();
            // LayerDrawable draws layers in array order, so the border is painted first and the
            // shape on top.
            contentDrawable = new LayerDrawable(new Drawable[]{gradientDrawableImpl2, shapeDrawable});
        } else {
            this.borderDrawable = null;
            contentDrawable = this.shapeDrawable;
        }
        RippleDrawable rippleDrawable = new RippleDrawable(RippleColors.sanitize(colorStateList2), contentDrawable, null);
        this.rippleDrawable = rippleDrawable;
        // The same ripple instance serves as both rippleDrawable and contentBackground, so
        // setRippleColor changes the displayed background.
        this.contentBackground = rippleDrawable;
    }

    @Override
    public final void jumpToCurrentState() {
    }

    @Override
    public final void onCompatShadowChanged() {
        // A compat shadow change only recomputes the padding.
        updatePadding();
    }

    @Override
    public final void onDrawableStateChanged(int[] iArr) {
    }

    @Override
    public final void onElevationsChanged(float f, float f2, float f3) {
        int i = Build.VERSION.SDK_INT;
        FloatingActionButton floatingActionButton = this.view;
        // Rebuild the animator only while the view still uses the one created here.
        if (floatingActionButton.getStateListAnimator() == this.restingAnimator) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            AnimatorSet animatorSetCreateElevationAnimatorSet = createElevationAnimatorSet(f, f3);
            stateListAnimator.addState(AnimationTarget.PRESSED_STATES, animatorSetCreateElevationAnimatorSet);
            AnimatorSet animatorSetCreateElevationAnimatorSet2 = createElevationAnimatorSet(f, f2);
            stateListAnimator.addState(AnimationTarget.HOVERED_FOCUSED_STATES, animatorSetCreateElevationAnimatorSet2);
            AnimatorSet animatorSetCreateElevationAnimatorSet3 = createElevationAnimatorSet(f, f2);
            stateListAnimator.addState(AnimationTarget.FOCUSED_STATES, animatorSetCreateElevationAnimatorSet3);
            AnimatorSet animatorSetCreateElevationAnimatorSet4 = createElevationAnimatorSet(f, f2);
            stateListAnimator.addState(AnimationTarget.HOVERED_STATES, animatorSetCreateElevationAnimatorSet4);
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, "elevation", f).setDuration(0L));
            // On SDK 24 and lower, the current translationZ is held for 100 ms before it drops to
            // zero.
            if (i <= 24) {
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, floatingActionButton.getTranslationZ()).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, 0.0f).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(AnimationTarget.ELEVATION_INTERPOLATOR);
            stateListAnimator.addState(AnimationTarget.ENABLED_STATES, animatorSet);
            // EMPTY_STATES animates elevation and translationZ to zero.
            AnimatorSet animatorSetCreateElevationAnimatorSet5 = createElevationAnimatorSet(0.0f, 0.0f);
            stateListAnimator.addState(AnimationTarget.EMPTY_STATES, animatorSetCreateElevationAnimatorSet5);
            this.restingAnimator = stateListAnimator;
            floatingActionButton.setStateListAnimator(stateListAnimator);
        }
        // Padding is recomputed only in the cases where getPadding can return a non-zero inset.
        if (shouldAddPadding()) {
            updatePadding();
        }
    }

    @Override
    public final void setRippleColor(ColorStateList colorStateList) {
        Drawable drawable = this.rippleDrawable;
        // Before initializeBackground runs, rippleDrawable may be null, and then the superclass
        // handles the colour.
        if (drawable instanceof RippleDrawable) {
            ((RippleDrawable) drawable).setColor(RippleColors.sanitize(colorStateList));
        } else {
            super.setRippleColor(colorStateList);
        }
    }

    @Override
    public final boolean shouldAddPadding() {
        // These are the same two cases in which getPadding produces a non-zero rectangle.
        return ((FloatingActionButton) this.config.view).p || (this.ensureMinTouchTarget && this.view.getSizeDimension() < this.minTouchTargetSize);
    }

    @Override
    public final void updateFromRotation() {
    }

    public final AnimatorSet createElevationAnimatorSet(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        FloatingActionButton floatingActionButton = this.view;
        // Elevation jumps at once (0 ms) while translationZ animates over 100 ms, both starting
        // together.
        animatorSet.play(ObjectAnimator.ofFloat(floatingActionButton, "elevation", f).setDuration(0L)).with(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, f2).setDuration(100L));
        animatorSet.setInterpolator(AnimationTarget.ELEVATION_INTERPOLATOR);
        return animatorSet;
    }

    public final AnimatorState createDelegate() {
        ShapeHolder shape = this.shape;
        // This throws NullPointerException if no shape has been set yet.
        shape.getClass();
        return new BackgroundDelegateImpl(shape);
    }
}

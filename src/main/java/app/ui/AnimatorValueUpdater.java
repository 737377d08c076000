/*
 * Drives a numeric value on an AnimationTarget from a ValueAnimator. The first update of a run
 * captures the start value from the target's state and asks the subclass for the end value. Each
 * later frame interpolates linearly between the two, and the end callback writes the final value
 * and re-arms the capture for the next run.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public abstract class AnimatorValueUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public float endValue;
    public boolean started;
    public float startValue;
    public final AnimationTarget target;

    public AnimatorValueUpdater(FabImpl fabImpl) {
        this.target = fabImpl;
    }

    public abstract float computeEndValue();

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The end value is truncated toward zero before it is stored, matching the int truncation
        // applied to every frame.
        float f = (int) this.endValue;
        AnimatorState animatorState = this.target.state;
        if (animatorState != null) {
            animatorState.setValue(f);
        }
        this.started = false;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Start and end are captured lazily on the first frame, not at construction, so each run
        // starts from the target's current value. A missing state means a start of 0.
        if (!this.started) {
            AnimatorState animatorState = this.target.state;
            this.startValue = animatorState == null ? 0.0f : animatorState.holder.value;
            this.endValue = computeEndValue();
            this.started = true;
        }
        float f = this.startValue;
        // Linear interpolation. Example: start 10, end 30, animated fraction 0.25 gives 10 + 0.25
        // × 20 = 15.
        float animatedFraction = (valueAnimator.getAnimatedFraction() * (this.endValue - f)) + f;
        AnimatorState animatorState2 = this.target.state;
        if (animatorState2 != null) {
            animatorState2.setValue((int) animatedFraction);
        }
    }
}

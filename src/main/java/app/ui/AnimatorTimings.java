/*
 * Turns an animator resource into timing records, one per property. fromAttributes resolves a
 * resource id from a styled attribute and passes it to fromResource. fromResource inflates the
 * animator and hands its direct children, or the lone animator, to fromAnimators. fromAnimators
 * requires every animator to be an ObjectAnimator and stores two things under the property name:
 * the value holders in valuesHolders, and a Timing with delay, duration, interpolator and repeat
 * settings in timings. getTiming reads a Timing back, and equality and hashing look only at
 * timings.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public final class AnimatorTimings {
    /**
     * Timing records keyed by property name; the only state that equals, hashCode and toString
     * use.
     */
    public final HandlerQueue timings = new HandlerQueue();
    /**
     * Arrays of PropertyValuesHolder keyed by property name; they play no part in equality.
     */
    public final HandlerQueue valuesHolders = new HandlerQueue();

    /**
     * Returns null when the attribute is absent or resolves to resource id 0, so callers must
     * handle a missing animator.
     */
    public static AnimatorTimings fromAttributes(Context context, TypedArray attrs, int index) {
        if (!attrs.hasValue(index)) {
            return null;
        }
        int resid = attrs.getResourceId(index, 0);
        if (resid == 0) {
            return null;
        }
        return fromResource(context, resid);
    }

    public static AnimatorTimings fromResource(Context context, int resid) {
        // Any exception during inflation is caught and turned into null, including the
        // IllegalArgumentException that fromAnimators throws for a child that is not an
        // ObjectAnimator.
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, resid);
            if (animator instanceof AnimatorSet) {
                // Only the direct children of the set are read; a nested AnimatorSet child is not
                // an ObjectAnimator, so it makes fromAnimators throw and this method return null.
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return fromAnimators(animators);
            }
            return null;
        } catch (Exception e) {
            Integer.toHexString(resid);
            return null;
        }
    }

    /**
     * An empty list yields an instance with no timings; the first animator that is not an
     * ObjectAnimator aborts the whole call with IllegalArgumentException.
     */
    public static AnimatorTimings fromAnimators(ArrayList<Animator> animators) {
        Timing timing;
        AnimatorTimings timings2 = new AnimatorTimings();
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String propertyName = objectAnimator.getPropertyName();
                PropertyValuesHolder[] values = objectAnimator.getValues();
                timings2.valuesHolders.put(propertyName, values);
                String propertyName2 = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // The three framework interpolator kinds map to shared Interpolators constants,
                // and a null interpolator becomes accelerate-decelerate; any other interpolator is
                // kept as it is.
                if (interpolator instanceof AccelerateDecelerateInterpolator) {
                    interpolator = Interpolators.ACCELERATE_DECELERATE;
                } else if (interpolator == null) {
                    interpolator = Interpolators.ACCELERATE_DECELERATE;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = Interpolators.ACCELERATE;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = Interpolators.DECELERATE;
                }
                timing = new Timing();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = interpolator;
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                timings2.timings.put(propertyName2, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return timings2;
    }

    /**
     * Throws IllegalArgumentException when no timing was stored under the property name; otherwise
     * casts the stored object to Timing.
     */
    public final Timing getTiming(String propertyName) {
        if (this.timings.get(propertyName) == null) {
            throw new IllegalArgumentException();
        }
        return (Timing) this.timings.get(propertyName);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnimatorTimings)) {
            return false;
        }
        return this.timings.equals(((AnimatorTimings) o).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash in hex tells apart instances whose timings are equal; the output is
        // wrapped in newlines.
        return "\n" + AnimatorTimings.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }

}

/*
 * Starts the next step of the logo's animation when a grow ends: the fragment's fadeAnimator
 * becomes a 450 ms animator from its current animationProgress to 1.0, using the same
 * interpolator.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

import app.ui.BackPressedCallback;
import ru.telviren.android.fragment.TunnelListFragment;

/** Ends the logo's pulse: once grown, the logo shrinks back to its size; a cancelled pulse stops. */
public final class PulseAnimatorListener extends AnimatorListenerAdapter {
    private final TunnelListFragment fragment;
    private final TimeInterpolator interpolator;
    /**
     * Needed because Android calls onAnimationEnd after onAnimationCancel too. The flag is never
     * reset, so one listener serves one run.
     */
    private boolean cancelled;

    public PulseAnimatorListener(TunnelListFragment fragment, TimeInterpolator interpolator) {
        this.fragment = fragment;
        this.interpolator = interpolator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            // The new animator replaces fragment.fadeAnimator, so later cancels reach it.
            fragment.fadeAnimator = fragment.startAnimator(fragment.animationProgress, 1.0f, 450L, interpolator, new BackPressedCallback(fragment, 2));
        }
    }
}

/*
 * Runs once the transition views are known. It reads field c of each A instance and asks the
 * entering side's fragment for its enter transition callback. The pop flag decides which side
 * counts as entering.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.A;
import androidx.fragment.app.Fragment;

public final class FragmentTransitionRunnable implements Runnable {
    public final A firstFragment;
    public final A secondFragment;
    public final boolean isPop;
    public final LastViews lastInViews;

    public FragmentTransitionRunnable(A firstFragment, A secondFragment, boolean isPop, LastViews lastInViews) {
        this.firstFragment = firstFragment;
        this.secondFragment = secondFragment;
        this.isPop = isPop;
        this.lastInViews = lastInViews;
    }

    @Override
    public final void run() {
        LastViews $lastInViews = lastInViews;
        // A null lastInViews throws NullPointerException here before anything else runs.
        Intrinsics.checkNotNullParameter($lastInViews, "$lastInViews");
        A first = firstFragment;
        // The first instance's fragment is treated as incoming and the second's as outgoing.
        Fragment inFragment = first.c;
        A second = secondFragment;
        Fragment outFragment = second.c;
        // Reading the field makes sure the transition utilities are initialised.
        TransitionUtilsHolder transitionUtilsHolder = TransitionUtils.holder;
        Intrinsics.checkNotNullParameter(inFragment, "inFragment");
        Intrinsics.checkNotNullParameter(outFragment, "outFragment");
        // When popping, the callback is read from the second (outgoing) fragment, otherwise from
        // the first.
        if (isPop) {
            outFragment.getEnterTransitionCallback();
        } else {
            inFragment.getEnterTransitionCallback();
        }
    }
}

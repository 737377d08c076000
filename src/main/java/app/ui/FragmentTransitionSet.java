/*
 * Transition listener that, at start, calls replaceTargets on up to three transitions with their
 * recorded view lists and null. At end it unregisters itself, so it acts once per transition run.
 */
package app.ui;

import java.util.ArrayList;

public final class FragmentTransitionSet extends NoOpCallbacks {
    public final TransitionImpl transitionImpl;
    public final Object enterTransition;
    public final ArrayList enterViews;
    public final Object exitTransition;
    public final ArrayList exitViews;

    public final Object sharedTransition;

    public final ArrayList sharedViews;

    public FragmentTransitionSet(TransitionImpl transitionImpl, Object enterTransition, ArrayList enterViews, Object sharedTransition, ArrayList sharedViews) {
        this.transitionImpl = transitionImpl;
        this.enterTransition = enterTransition;
        this.enterViews = enterViews;
        // This constructor always leaves the exit transition and views null, so the exit branch in
        // onTransitionStart never runs for instances built here.
        this.exitTransition = null;
        this.exitViews = null;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
    }

    @Override
    public final void onTransitionStart(TransitionSet transition) {
        TransitionImpl impl = this.transitionImpl;
        Object obj = this.enterTransition;
        // Null transitions are skipped, so only the parts that exist get their targets replaced.
        if (obj != null) {
            impl.replaceTargets(obj, this.enterViews, null);
        }
        Object obj2 = this.exitTransition;
        if (obj2 != null) {
            impl.replaceTargets(obj2, this.exitViews, null);
        }
        Object obj3 = this.sharedTransition;
        if (obj3 != null) {
            impl.replaceTargets(obj3, this.sharedViews, null);
        }
    }

    @Override
    public final void onTransitionEnd(TransitionSet transition) {
        // Removing the listener at the end stops a reused transition from calling back into this
        // instance.
        transition.removeListener(this);
    }
}

/*
 * Watches lifecycle events for one activity. Once that activity has been destroyed, and only if it
 * was never seen starting, a later pause of an activity with the same hash code may schedule one
 * LeakCleanupRunnable; that activity must still map to the expected object in LeakTracker.refs.
 * The destroyed and started callbacks only set flags, and onActivityPaused reads them to decide.
 * The remaining callbacks do nothing.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLeakGuard implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    /**
     * Kept apart from the activity field because that field is cleared on destroy. After that, a
     * paused activity can only be matched through this hash code.
     */
    public final int activityHash;
    /**
     * The object LeakTracker.refs must hold for the paused activity, compared by identity. It is
     * cleared once cleanup is scheduled.
     */
    public Object ref;
    public boolean started = false;
    public boolean stopped = false;
    public boolean done = false;

    public ActivityLeakGuard(Activity activity) {
        this.activity = activity;
        this.activityHash = activity.hashCode();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            this.stopped = true;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        Object current;
        // Proceeds only after destroy was seen, before any cleanup was scheduled, and only if the
        // tracked activity never started. Setting done makes the scheduling happen at most once.
        if (!this.stopped || this.done || this.started) {
            return;
        }
        Object expected = this.ref;
        try {
            current = LeakTracker.refs.get(activity);
            if (current != expected) {
                return;
            }
            if (activity.hashCode() == this.activityHash) {
                try {
                    // If postAtFrontOfQueue throws, done stays false and ref stays set, so a later
                    // pause can try again.
                    LeakTracker.handler.postAtFrontOfQueue(new LeakCleanupRunnable(4, LeakTracker.tokens.get(activity), current));
                    this.done = true;
                    this.ref = null;
                } catch (Throwable ignored) {
                    // failures while scheduling the cleanup are ignored
                }
            }
        } catch (Throwable ignored) {
            // failures while reading the tracked reference are ignored
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            this.started = true;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}

/*
 * A lifecycle that always reports RESUMED. Registering an observer on it immediately delivers
 * onCreate, onStart and onResume, and removing an observer does nothing. The single INSTANCE and
 * the NoOpObserver passed as owner are created once in the static block.
 */
package app.ui;

import app.ui.EG;

public final class GlobalLifecycle extends Lifecycle2 {
    public static final GlobalLifecycle INSTANCE;
    public static final NoOpObserver defaultObserver;

    static {
        GlobalLifecycle globalLifecycle = new GlobalLifecycle();
        INSTANCE = globalLifecycle;
        defaultObserver = new NoOpObserver();
    }

    @Override
    public final LifecycleState currentState() {
        return LifecycleState.RESUMED;
    }

    // Observers are moved straight to the resumed state.
    @Override
    public final void observe(EG observer) {
        // Only DefaultObserver instances are accepted because the three callbacks are called on it
        // directly; any other observer type fails with IllegalArgumentException.
        if (!(observer instanceof DefaultObserver)) {
            throw new IllegalArgumentException(observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.");
        }
        DefaultObserver defaultLifecycleObserver = (DefaultObserver) observer;
        NoOpObserver noOpObserver = defaultObserver;
        // Callbacks go out in creation order, and each receives the shared NoOpObserver as its
        // owner argument.
        defaultLifecycleObserver.onCreate(noOpObserver);
        defaultLifecycleObserver.onStart(noOpObserver);
        defaultLifecycleObserver.onResume(noOpObserver);
    }

    @Override
    public final void removeObserver(EG observer) {
    }

    @Override
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }
}

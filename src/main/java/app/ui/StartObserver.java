/*
 * One-shot lifecycle listener: on ON_START it unregisters itself from lifecycle and then runs
 * callback, and it ignores every other event.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class StartObserver implements StateChangeListener {
    public final Lifecycle2 lifecycle;
    public final Runnable2 callback;

    public StartObserver(Lifecycle2 lifecycle, Runnable2 callback) {
        this.lifecycle = lifecycle;
        this.callback = callback;
    }

    @Override
    public void onStateChanged(LifecycleSource source, LifecycleEvent2 event) {
        // A null source or event throws before the event is examined.
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event == LifecycleEvent2.ON_START) {
            lifecycle.removeObserver(this);
            callback.run();
        }
    }
}

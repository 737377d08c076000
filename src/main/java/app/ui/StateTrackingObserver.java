/*
 * Forwards one lifecycle event to a listener. While the listener runs, currentState holds the
 * lower of the old state and the event's target; after it returns, currentState holds the target.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;

public final class StateTrackingObserver {
    public LifecycleState currentState;
    public StateChangeListener observer;

    public final void dispatchEvent(LifecycleOwner sink, LifecycleEvent event) {
        LifecycleState next = event.targetState();
        LifecycleState state1 = this.currentState;
        // currentState must be set before the first dispatch; a null value throws here, before the
        // listener is called.
        Intrinsics.checkNotNullParameter(state1, "state1");
        if (next.compareTo(state1) < 0) {
            state1 = next;
        }
        this.currentState = state1;
        this.observer.onStateChanged(sink, event);
        this.currentState = next;
    }
}

/*
 * Forwards the platform's predictive-back callbacks to a BackDispatcher, wrapping each BackEvent
 * in a BackEventData. Start, progress and cancel reach the dispatcher only while the shared
 * BackCallbackFactory holds a non-null activeCallback.
 */
package app.ui;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {

    public final BackCallbackFactory stateHolder;

    public final BackDispatcher delegate;

    public BackCallbackAdapter(BackCallbackFactory backCallbackFactory, BackDispatcher backDispatcher) {
        this.stateHolder = backCallbackFactory;
        this.delegate = backDispatcher;
    }

    public final void onBackCancelled() {
        if (this.stateHolder.activeCallback != null) {
            this.delegate.handleBackCancelled();
        }
    }

    /**
     * Invoke is forwarded without checking activeCallback, unlike the other three callbacks.
     */
    public final void onBackInvoked() {
        this.delegate.handleBackInvoked();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (this.stateHolder.activeCallback != null) {
            this.delegate.handleBackProgressed(new BackEventData(backEvent));
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (this.stateHolder.activeCallback != null) {
            this.delegate.handleBackStarted(new BackEventData(backEvent));
        }
    }
}

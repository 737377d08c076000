/*
 * Bridges an activity to the platform back-dispatch API: getBackDispatcher fetches the dispatcher,
 * registerBackCallback wraps a handler in an adapter and registers it, and the returned callback
 * is the object unregisterBackCallback later takes to remove it.
 */
package app.ui;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCompat {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackCallbackTarget handler) {
        // A null handler fails here, before any adapter is built or registered.
        Objects.requireNonNull(handler);
        BackCallbackAdapter callback = new BackCallbackAdapter(handler, 0);
        ApiHelpers.registerOnBackInvokedCallback((OnBackInvokedDispatcher) dispatcher, callback);
        return callback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object registered) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(ApiHelpers.toCallback(registered));
    }
}

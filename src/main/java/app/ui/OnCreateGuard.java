/*
 * Lifecycle listener that expects ON_CREATE as the next event. Any other event throws
 * IllegalStateException naming that event. ON_CREATE makes the listener pass itself to the source
 * lifecycle's c and then call provider.onCreate().
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import app.ui.FG;

public final class OnCreateGuard implements StateChangeListener {
    public final RestoreProvider provider;

    public OnCreateGuard(RestoreProvider restoreProvider) {
        Intrinsics.checkNotNullParameter(restoreProvider, "provider");
        this.provider = restoreProvider;
    }

    @Override
    public void onStateChanged(FG lifecycleOwner, LifecycleEvent2 lifecycleEvent2) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "source");
        Intrinsics.checkNotNullParameter(lifecycleEvent2, "event");
        if (lifecycleEvent2 != LifecycleEvent2.ON_CREATE) {
            throw new IllegalStateException(("Next event must be ON_CREATE, it was " + lifecycleEvent2).toString());
        }
        lifecycleOwner.getLifecycle().c(this);
        this.provider.onCreate();
    }
}

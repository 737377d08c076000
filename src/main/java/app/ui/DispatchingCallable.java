/*
 * Callable that picks its action by kind and applies it to target. target must have the type that
 * its kind casts to, or call throws ClassCastException.
 */
package app.ui;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

public final class DispatchingCallable implements Callable {
    public final int kind;
    public final Object target;

    public DispatchingCallable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return FirebaseInstallations.a((FirebaseInstallations) this.target);
            // Kind 1 returns the queue head without removing it, or null when the queue is empty.
            case 1:
                return ((LinkedBlockingQueue) this.target).peek();
            // Any kind other than 0 and 1 goes to UserMetadata.b.
            default:
                return UserMetadata.b((UserMetadata) this.target);
        }
    }
}

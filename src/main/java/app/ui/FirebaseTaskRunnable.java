/*
 * Runnable that passes a FirebaseMessaging instance and a TaskCompletionSource to one of three
 * static FirebaseMessaging methods, chosen by lambdaKind. Kind 0 calls o, kind 1 calls e, and any
 * other value calls f.
 */
package app.ui;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseTaskRunnable implements Runnable {
    public final int lambdaKind;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource taskSource;

    /**
     * The kind is the last constructor argument, but it alone chooses the target method in run.
     */
    public FirebaseTaskRunnable(FirebaseMessaging firebaseMessaging, TaskCompletionSource taskCompletionSource, int i3) {
        this.lambdaKind = i3;
        this.messaging = firebaseMessaging;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        switch (this.lambdaKind) {
            case 0:
                FirebaseMessaging.o(this.messaging, this.taskSource);
                return;
            case 1:
                FirebaseMessaging.e(this.messaging, this.taskSource);
                return;
            default:
                FirebaseMessaging.f(this.messaging, this.taskSource);
                return;
        }
    }
}

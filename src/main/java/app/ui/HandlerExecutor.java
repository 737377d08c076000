/*
 * Executor whose mode picks how target is used: mode 0 posts each task to an Android Handler, any
 * other mode wraps it in a DelegatingRunnable and passes it to target as an Executor.
 */
package app.ui;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int switching_field;
    public final Object target;

    public HandlerExecutor(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.switching_field) {
            case 0:
                // Fails fast with NullPointerException on a null task.
                runnable.getClass();
                Handler handler = (Handler) this.target;
                // A false return from post becomes the standard executor rejection.
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            default:
                DelegatingRunnable delegatingRunnable = new DelegatingRunnable(runnable, 12);
                ((Executor) this.target).execute(delegatingRunnable);
                return;
        }
    }
}

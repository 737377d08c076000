/*
 * Lazily created singleton that posts runnables to the main looper and creates its Handler on the
 * first post.
 */
package app.ui;

import android.os.Looper;

public final class MainThreadExecutor extends ViewDragCallback {
    public static volatile MainThreadExecutor instance;
    public final MainHandlerHolder mainHandler = new MainHandlerHolder();

    /**
     * Double-checked locking on the volatile field. Once the field is set, the fast path skips the
     * lock, and the recheck under the lock stops a thread that waited from creating a second
     * instance.
     */
    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    public final void postToMainThread(Runnable runnable) {
        MainHandlerHolder holder = this.mainHandler;
        // The same double check runs on holder.lock, so a thread that waited on the lock finds the
        // handler already made and does not create another.
        if (holder.handler == null) {
            synchronized (holder.lock) {
                if (holder.handler == null) {
                    holder.handler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        holder.handler.post(runnable);
    }
}

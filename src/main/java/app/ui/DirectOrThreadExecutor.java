package app.ui;

import java.util.concurrent.Executor;

// Kind 0 runs tasks on the calling thread, any other kind starts a new thread per task.
public final class DirectOrThreadExecutor implements Executor {
    /**
     * DIRECT runs each task synchronously, so a task's exceptions reach the caller of execute and
     * nothing is queued.
     */
    public static final DirectOrThreadExecutor DIRECT = new DirectOrThreadExecutor(0);
    public final int kind;

    public DirectOrThreadExecutor(int i) {
        this.kind = i;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                runnable.run();
                return;
            default:
                // No pooling: every task gets its own new thread.
                new Thread(runnable).start();
                return;
        }
    }
}

/*
 * A DelayedTask that wraps a Runnable and runs it when the task itself runs, with the delay and
 * callback held by the parent.
 */
package app.core;

public final class DelayedTask2 extends DelayedTask {
    public final Runnable task;

    public DelayedTask2(Runnable runnable, long j, TaskCallback taskCallback) {
        super(j, taskCallback);
        this.task = runnable;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } finally {
            this.callback.getClass();
        }
    }

    @Override
    public final String toString() {
        // The string form names the runnable's class, its hex address from
        // ActionDispatcher.hexAddress, the time and the callback.
        return "Task[" + this.task.getClass().getSimpleName() + "@" + ActionDispatcher.hexAddress(this.task) + ", " + this.timeMillis + ", " + this.callback + "]";
    }
}

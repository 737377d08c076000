/*
 * Wraps a Runnable as a DelayedTask that carries a long passed to the superclass. Running it runs
 * the wrapped action, and toString appends the action to the task's own text.
 */
package app.ui;

public final class DelayedRunnable extends DelayedTask {
    public final Runnable action;

    public DelayedRunnable(Runnable runnable, long j10) {
        super(j10);
        this.action = runnable;
    }

    @Override
    public final void run() {
        this.action.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.action;
    }
}

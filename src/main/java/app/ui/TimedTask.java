/*
 * DelayedTask built from a long value that, when run, calls action.runOn with its queue; toString
 * adds the action to the superclass text.
 */
package app.ui;

public final class TimedTask extends DelayedTask {
    public final QueueAction action;
    public final TaskQueue queue;

    public TimedTask(TaskQueue queue, long j, QueueActionImpl actionImpl) {
        super(j);
        this.queue = queue;
        this.action = actionImpl;
    }

    @Override
    public final void run() {
        this.action.runOn(this.queue);
    }

    @Override
    public final String toString() {
        return super.toString() + ((Object) this.action);
    }
}

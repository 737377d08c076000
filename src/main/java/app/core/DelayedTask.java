/*
 * Runnable base that stores a millisecond value and a TaskCallback; subclasses supply run().
 */
package app.core;

public abstract class DelayedTask implements Runnable {

    public long timeMillis;
    public TaskCallback callback;

    public DelayedTask(long timeoutMs, TaskCallback taskCallback) {
        this.timeMillis = timeoutMs;
        this.callback = taskCallback;
    }

}

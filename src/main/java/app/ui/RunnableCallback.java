/*
 * Adapts a DelayedSendTask to a transition listener: the task runs once on each onEnd call, and
 * every other transition callback is ignored.
 */
package app.ui;

public final class RunnableCallback implements TransitionCallback {
    public final Runnable callback;

    public RunnableCallback(DelayedSendTask delayedSendTask) {
        this.callback = delayedSendTask;
    }

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onEnd(TransitionSet transitionSet) {
        this.callback.run();
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onStart(TransitionSet transitionSet) {
    }
}

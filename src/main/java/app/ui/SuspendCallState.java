/*
 * Continuation that carries the state of one AsyncLoader.load call across suspensions.
 */
package app.ui;

public final class SuspendCallState extends ContinuationBase {
    public Object result;
    public int label;
    public AsyncLoader stateMachine;
    public final AsyncLoader parent;

    public SuspendCallState(AsyncLoader loader, ContinuationHandle continuation) {
        super(continuation);
        this.parent = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while its lower bits keep the step number, then re-enters
        // parent.load with this same object.
        this.label |= Integer.MIN_VALUE;
        return this.parent.load(this);
    }
}

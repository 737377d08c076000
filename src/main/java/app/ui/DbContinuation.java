/*
 * Holds the suspended state of BackPressHelper.collectFlow between resumptions: its label, the
 * resume result and a repository reference.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DbContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public FlowCollector2 repo;

    public DbContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set on label before collectFlow is re-entered with null for its other
        // arguments, so the resumed call works from the state kept in this object.
        this.label |= 0x80000000;
        return BackPressHelper.collectFlow(null, null, this);
    }
}

/*
 * Continuation for a suspended ServiceRegistry.prefetchServices call. It keeps a list, the last
 * resume result and the state label between resumptions.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ListCollectContinuation extends ContinuationImpl {
    public List list;
    public Object result;
    public int label;

    public ListCollectContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so prefetchServices carries on from the stored label.
        // It is re-entered with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return ServiceRegistry.prefetchServices(null, this);
    }
}

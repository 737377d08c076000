/*
 * Continuation state for a suspending call in BatchOps.process. It keeps an iterator, a key and a
 * label across suspension; on resume it stores the result, sets the top bit of labelState and
 * re-enters process with itself.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Serializable;
import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {

    public Iterator iterator;
    public Object result;

    public int labelState;
    public Serializable key;

    public IteratorContinuation(ContinuationHandle continuation) {
        super(continuation);
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return BatchOps.process(null, null, this);
    }
}

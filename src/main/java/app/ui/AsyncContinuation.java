/*
 * Saves the suspended state of PushTokenSync.asyncRequest. On resumption it stores the delivered
 * result, marks the label and calls asyncRequest again with itself, so the work continues from its
 * saved state.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import app.ui.pi;

public final class AsyncContinuation extends ContinuationImpl {
    public PushTokenSync source;
    public Context context;
    public Object result;
    public final PushTokenSync owner;
    public int label;

    public AsyncContinuation(PushTokenSync pushTokenSync, pi continuation) {
        super(continuation);
        this.owner = pushTokenSync;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the suspended call as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.asyncRequest(null, this);
    }
}

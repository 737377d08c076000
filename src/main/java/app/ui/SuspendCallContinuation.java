/*
 * Holds ApiClient.getAvatar's saved locals and its progress label between suspensions; on
 * resumption it stores the result, sets the sign bit of label and calls getAvatar again with
 * itself, so the call continues from the saved label.
 */
package app.ui;

import kotlin.coroutines.Continuation;

public final class SuspendCallContinuation extends ContinuationBase {
    public ApiClient L$0;
    public String S$0;
    public String S$1;
    public String S$2;
    public String S$3;
    public long J$0;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public SuspendCallContinuation(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getAvatar(this);
    }
}

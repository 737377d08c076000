/*
 * Holds the saved locals of a suspended deleteAvatar call so the call can continue where it
 * stopped.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeState extends ContinuationImpl {
    // Values kept across suspension points.
    public SessionStore savedClient;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public long savedTime;
    public Object result;
    public int resumeLabel;
    public final SessionStore client;

    public ResumeState(SessionStore apiClient, Continuation continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on the label before deleteAvatar is re-entered with this object,
        // which carries the result just stored.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.client.deleteAvatar(this);
    }
}

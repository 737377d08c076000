/*
 * Continuation for the suspending SessionStore.changeServer call; its fields keep that call's
 * locals across suspension. invokeSuspend stores the resumed result and sets the sign bit of
 * labelBits, so changeServer sees a resumption rather than a fresh call. It then re-enters
 * changeServer with this continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumer extends ContinuationImpl {

    // Locals of the suspended call, kept between resumptions.
    public SessionStore savedClient;

    public String savedFirst;

    public String savedSecond;

    public String savedThird;

    public String savedFourth;

    public long savedLong;

    public Object result;

    public int labelBits;

    public final SessionStore owner;

    public SuspendResumer(SessionStore client, Continuation continuation) {
        super(continuation);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.changeServer(null, this);
    }
}

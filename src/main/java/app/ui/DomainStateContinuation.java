/*
 * Keeps the suspended locals of DomainResolver.resolveApiDomain across resumptions. These are a
 * Context, the resolver, a domain state, the label and the last result.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import ru.telviren.android.api.DomainManager$State;

public final class DomainStateContinuation extends ContinuationImpl {
    public Context context;
    public int label;
    public Object result;
    public DomainResolver repository;
    public DomainManager$State domainState;

    public DomainStateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's top bit and calling resolveApiDomain with a null first argument resumes
        // it from the fields saved here instead of starting over.
        this.label |= 0x80000000;
        return DomainResolver.resolveApiDomain(null, this);
    }
}

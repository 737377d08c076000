/*
 * Holds the state of a suspended DomainResolver.getApiDomain call, following the Kotlin convention
 * of one continuation object per suspending function.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import ru.telviren.android.api.DomainManager;

public final class DomainCheckContinuation extends ContinuationImpl {
    public DomainResolver savedResolver;
    public Context context;
    public DomainManager.State prefs;
    public Object result;
    public int label;
    public final DomainResolver resolver;

    public DomainCheckContinuation(DomainResolver domainResolver, Continuation continuation) {
        super(continuation);
        this.resolver = domainResolver;
    }

    @Override // app.ui.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resume, and getApiDomain is then
        // re-entered with a null argument and this continuation so it can continue from its saved
        // state.
        this.label |= Integer.MIN_VALUE;
        return this.resolver.getApiDomain(null, this);
    }
}

/*
 * Suspend lambda that clears the loading flag on a SubscriptionFragment. It never suspends, so
 * invoke runs it to completion at once and returns Unit.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class LoadingResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubscriptionFragment viewModel;

    public LoadingResetCoroutine(SubscriptionFragment viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadingResetCoroutine(viewModel, completion);
    }

    /**
     * A fresh coroutine is built for every call and bound to the given continuation, so runs never
     * share state.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadingResetCoroutine coroutine = (LoadingResetCoroutine) create(scope,
                (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as result is rethrown first, so setLoading is reached only on a
        // successful resume.
        ResultKt.throwOnFailure(result);
        viewModel.setLoading(false);
        return Unit.INSTANCE;
    }
}

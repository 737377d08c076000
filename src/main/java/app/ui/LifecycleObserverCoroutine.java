package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LifecycleObserverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final CoroutineJob owner;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LifecycleObserverCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public LifecycleObserverCoroutine(CoroutineJob coroutineJob, Continuation continuation) {
        super(2, continuation);
        this.owner = coroutineJob;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LifecycleObserverCoroutine lifecycleObserverCoroutine = new LifecycleObserverCoroutine(this.owner, continuation);
        lifecycleObserverCoroutine.scope = obj;
        return lifecycleObserverCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineJob coroutineJob = this.owner;
        if (coroutineJob.getLifecycle$lifecycle_common().getCurrentState().compareTo(LifecycleState.INITIALIZED) >= 0) {
            coroutineJob.getLifecycle$lifecycle_common().addObserver(coroutineJob);
        } else {
            BackPressHelper.cancelScope(coroutineScope.getCoroutineContext(), null);
        }
        return Unit.INSTANCE;
    }
}

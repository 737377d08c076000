/*
 * Suspend predicate over lifecycle events: it returns true for any event except START and false
 * for START. invoke builds a new instance through create with the event in value, then runs it
 * straight away. invokeSuspend returns at once and never suspends.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class StartStateFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public StartStateFilter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets its own instance, so the event sits in that instance's value field.
        StartStateFilter startStateFilter = new StartStateFilter(2, continuation);
        startStateFilter.value = obj;
        return startStateFilter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the first argument is not a LifecycleEvent.
        return ((StartStateFilter) create((LifecycleEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure result.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(((LifecycleEvent) this.value) != LifecycleEvent.START);
    }
}

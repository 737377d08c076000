/*
 * Writes one string preference into a holder, or removes it when the value is null. create copies
 * the value and key into a new instance and stores its first argument as scope. invoke builds that
 * instance and runs invokeSuspend once. invokeSuspend never suspends and always returns Unit.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class ApplyProfileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String value;
    public final PreferenceKey key;

    public ApplyProfileCoroutine(String value, PreferenceKey key, Continuation continuation) {
        super(2, continuation);
        this.value = value;
        this.key = key;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ApplyProfileCoroutine applyProfileCoroutine = new ApplyProfileCoroutine(this.value, this.key, continuation);
        applyProfileCoroutine.scope = obj;
        return applyProfileCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts require the first argument to be a BooleanHolder and the second a
        // Continuation; any other type throws ClassCastException before anything is written.
        ApplyProfileCoroutine applyProfileCoroutine = (ApplyProfileCoroutine) create((BooleanHolder) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        applyProfileCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the incoming result carries a failure, so in that case the preference is
        // left unchanged.
        ResultKt.throwOnFailure(obj);
        BooleanHolder holder = (BooleanHolder) this.scope;
        PreferenceKey key = this.key;
        String value = this.value;
        // A missing value clears the key instead of storing it
        if (value == null) {
            holder.remove(key);
        } else {
            holder.set(key, value);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Suspend lambda that writes one string setting into a preference holder. A null value removes
 * SettingKeys.stringSettingKey, and any other value stores it under that key. create copies the
 * captured value into a fresh instance and binds the holder as receiver. invoke runs that instance
 * at once and returns Unit without ever suspending.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class NullableStringSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    public final String value;

    public NullableStringSetter(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public final Continuation create(Object preferences, Continuation continuation) {
        NullableStringSetter setter = new NullableStringSetter(this.value, continuation);
        setter.receiver = preferences;
        return setter;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        // The first argument must be a BooleanHolder, or the cast throws ClassCastException before
        // any write.
        NullableStringSetter setter = (NullableStringSetter) create((BooleanHolder) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result carries a failure, so preferences are never touched on a failed
        // resume.
        ResultKt.throwOnFailure(result);
        BooleanHolder preferences = (BooleanHolder) this.receiver;
        String str = this.value;
        if (str == null) {
            // Null means remove rather than store, so the key ends up absent instead of holding an
            // empty value.
            preferences.remove(SettingKeys.stringSettingKey);
            return Unit.INSTANCE;
        }
        preferences.set(SettingKeys.stringSettingKey, str);
        return Unit.INSTANCE;
    }
}

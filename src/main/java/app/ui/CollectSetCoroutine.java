/*
 * Suspend block that writes a fixed set into DataStore preferences under
 * SettingKeys.selectedServices. create binds the MutablePreferences receiver to a fresh copy of
 * the coroutine. invoke runs that copy, and invokeSuspend performs the single write with no
 * suspension point in between.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.Set;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CollectSetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Receiver set by create and cast to MutablePreferences in invokeSuspend; it is null on the
     * instance made by the constructor alone.
     */
    public Object collector;

    public final Set values;

    public CollectSetCoroutine(Set set, Continuation continuation) {
        super(2, continuation);
        this.values = set;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        CollectSetCoroutine coroutine = new CollectSetCoroutine(this.values, continuation);
        coroutine.collector = obj;
        return coroutine;
    }

    public final Object invoke(Object obj, Object obj2) {
        // The body never suspends, so invoke always returns Unit once the write has finished.
        CollectSetCoroutine coroutine = (CollectSetCoroutine) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before anything is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.collector).set(SettingKeys.selectedServices, this.values);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that stores a fixed position as the VPN routing mode. The receiver passed to
 * create or invoke is kept in scope. When the body runs, put is called on that receiver with the
 * key SettingKeys.vpnRoutingMode and the position boxed as an Integer.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class IndexedDispatchSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    /**
     * Copied into every instance that create makes, so each run writes the same value.
     */
    public final int item;

    public IndexedDispatchSuspend(int position, Continuation continuation) {
        super(2, continuation);
        this.item = position;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IndexedDispatchSuspend indexedDispatchSuspend = new IndexedDispatchSuspend(this.item, continuation);
        indexedDispatchSuspend.scope = obj;
        return indexedDispatchSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a BooleanHolder; any other type fails this cast before the
        // body runs.
        IndexedDispatchSuspend indexedDispatchSuspend = (IndexedDispatchSuspend) create((BooleanHolder) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        indexedDispatchSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((BooleanHolder) this.scope).put(SettingKeys.vpnRoutingMode, new Integer(this.item));
        return Unit.INSTANCE;
    }
}

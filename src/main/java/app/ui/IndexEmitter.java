/*
 * Coroutine body that records an index for a NamedValue in a BooleanHolder. create makes a fresh
 * copy bound to the new continuation and stores its first argument in holder. invoke runs create
 * and then invokeSuspend, which does the single put and finishes without suspending.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class IndexEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object holder;
    public final NamedValue this$0;
    public final int $index;

    public IndexEmitter(NamedValue namedValue, int i, Continuation continuation) {
        super(2, continuation);
        this.this$0 = namedValue;
        this.$index = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IndexEmitter indexEmitter = new IndexEmitter(this.this$0, this.$index, continuation);
        indexEmitter.holder = obj;
        return indexEmitter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a BooleanHolder, or the cast fails before the body runs.
        return ((IndexEmitter) create((BooleanHolder) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failed result, so a failure never reaches the put.
        ResultKt.throwOnFailure(obj);
        BooleanHolder booleanHolder = (BooleanHolder) this.holder;
        Integer num = new Integer(this.$index);
        booleanHolder.put(this.this$0, num);
        return Unit.INSTANCE;
    }
}

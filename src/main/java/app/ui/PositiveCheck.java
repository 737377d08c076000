/*
 * Suspend lambda answering whether an int is positive. invoke builds a fresh instance through
 * create, storing the number in value, then runs invokeSuspend at once, which returns without
 * suspending: 3 yields true, 0 or -2 yield false.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class PositiveCheck extends SuspendLambda implements Func2 {
    public int value;

    public PositiveCheck(int i, Resumable continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        return Boolean.valueOf(this.value > 0);
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        // Each call gets its own instance, so value is never shared between calls.
        PositiveCheck positiveCheck = new PositiveCheck(2, completion);
        positiveCheck.value = ((Number) obj).intValue();
        return positiveCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PositiveCheck) create(Integer.valueOf(((Number) obj).intValue()), (Resumable) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}

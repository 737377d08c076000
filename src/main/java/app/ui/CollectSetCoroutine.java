package app.ui;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.Set;

/**
 * Suspend lambda that stores the captured set in the holder it receives.
 */
public final class CollectSetCoroutine extends SuspendLambdaImpl implements Function2 {

    public Object collector;

    public final Set values;

    public CollectSetCoroutine(Set set, ContinuationHandle continuation) {
        super(2, continuation);
        this.values = set;
    }

    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        CollectSetCoroutine coroutine = new CollectSetCoroutine(this.values, continuation);
        // The holder passed as the first argument is kept for invokeSuspend.
        coroutine.collector = obj;
        return coroutine;
    }

    public final Object invoke(Object obj, Object obj2) {
        CollectSetCoroutine coroutine = (CollectSetCoroutine) create((BooleanHolder) obj, (ContinuationHandle) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs to completion at once; the result is always Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in before anything is written.
        CoreSupport.throwOnFailure(obj);
        ((BooleanHolder) this.collector).put(SettingKeys.storedSetKey, this.values);
        return Unit.INSTANCE;
    }
}

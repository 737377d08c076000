/*
 * Suspend lambda that moves a SwipeDismissState to a requested value. It clamps the value into the
 * state's valueRange, launches an AnimateToTarget coroutine in the given scope, and then ends the
 * drag. finishDrag is called right after launch returns.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class FloatStateSync extends SuspendLambda implements Function1<Object, Object> {
    public final CoroutineScope $anchoredDragScope;
    public final float $floatValue;
    public final SwipeDismissState this_apply;

    public FloatStateSync(float f3, SwipeDismissState swipeDismissState, CoroutineScope coroutineScope, Continuation continuation) {
        super(1, continuation);
        this.$floatValue = f3;
        this.this_apply = swipeDismissState;
        this.$anchoredDragScope = coroutineScope;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // create copies the captured value, state and scope into a new instance bound to the given
        // continuation; invoke uses it so that each call starts fresh.
        FloatStateSync floatStateSync = new FloatStateSync(this.$floatValue, this.this_apply, this.$anchoredDragScope, continuation);
        return floatStateSync;
    }

    @Override
    public final Object invoke(Object obj) {
        return ((FloatStateSync) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        float f3;
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any work is done.
        ResultKt.throwOnFailure(obj);
        Float f8 = new Float(this.$floatValue);
        // With a range of 0..1, a request of 1.4 becomes 1.0 and -0.2 becomes 0.0; values inside
        // the range pass through unchanged.
        f3 = ((Number) Intrinsics.coerceIn(f8, this.this_apply.valueRange)).floatValue();
        CoroutineLauncher.launch(this.$anchoredDragScope, null, 0, new AnimateToTarget(this.this_apply, f3, null), 3);
        this.this_apply.finishDrag();
        return Unit.INSTANCE;
    }
}

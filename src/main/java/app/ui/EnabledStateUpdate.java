/*
 * Coroutine body that applies an enabled flag to a ToggleView. When the view is currently enabled
 * and is being disabled, its pending action is cancelled before setEnabled runs. invoke builds a
 * fresh copy through create and runs its body at once. The body never suspends, so each call
 * completes immediately with Unit.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EnabledStateUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToggleView this$0;
    public final boolean $enabled;

    public EnabledStateUpdate(ToggleView view, boolean z, Continuation continuation) {
        super(2, continuation);
        this.this$0 = view;
        this.$enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnabledStateUpdate(this.this$0, this.$enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies the captured view and flag into a new instance bound to the given
        // continuation, so each run starts from the same inputs.
        EnabledStateUpdate update = (EnabledStateUpdate) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        update.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value the coroutine resumed with carries a failure, before the view is
        // touched.
        ResultKt.throwOnFailure(obj);
        ToggleView view = this.this$0;
        boolean z = this.$enabled;
        // Cancels only on an enabled-to-disabled change. Enabling the view, or disabling one that
        // is already disabled, leaves the pending action alone, and a null pending action is
        // skipped.
        if (!z && view.isEnabled()) {
            PendingAction pending = view.pendingAction;
            if (pending != null) {
                pending.cancel();
            }
        }
        view.setEnabled(z);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that starts three child jobs on a SwipeDismissState: an animate-to-visible job, a
 * SyncWorkerB job and a scale animation job. invoke creates a fresh instance bound to the given
 * scope and runs the body at once. The body only launches the jobs and returns, so it completes
 * without waiting for them.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VpnSyncAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final SwipeDismissState viewModel;

    public VpnSyncAction(SwipeDismissState swipeDismissState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = swipeDismissState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        VpnSyncAction vpnSyncAction = new VpnSyncAction(this.viewModel, continuation);
        // The scope has to be stored here, because invokeSuspend reads it as the parent for the
        // launched jobs.
        vpnSyncAction.scope = scope;
        return vpnSyncAction;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        VpnSyncAction action = (VpnSyncAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SwipeDismissState swipeDismissState = this.viewModel;
        // The three jobs are started back to back, and none of the launches waits for an earlier
        // job to finish.
        CoroutineLauncher.launch(coroutineScope, null, 0, new AnimateToVisibleCoroutine(swipeDismissState, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, 0, new SyncWorkerB(swipeDismissState, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, 0, new ScaleAnimationJob(swipeDismissState, null), 3);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that moves a VPNViewModel into the disconnecting state. It sets the vpnState
 * value to DISCONNECTING and then cancels the model's connect job, so observers see the new state
 * before cancellation runs. create binds the same view model to a fresh instance with the given
 * continuation. invoke builds one such instance and runs its body straight through, returning Unit
 * without suspending.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class DisconnectSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VPNViewModel viewModel;

    public DisconnectSuspend(VPNViewModel vPNViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vPNViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectSuspend(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisconnectSuspend disconnectSuspend = (DisconnectSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        disconnectSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is changed.
        ResultKt.throwOnFailure(obj);
        VPNViewModel vPNViewModel = this.viewModel;
        vPNViewModel.getVpnState().setValue(VPNState.DISCONNECTING);
        vPNViewModel.cancelConnectJob();
        return Unit.INSTANCE;
    }
}

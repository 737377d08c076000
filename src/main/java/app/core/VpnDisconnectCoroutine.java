/*
 * A coroutine body that marks a VPN view model as disconnected. It passes DISCONNECTED to vpnState
 * and false to isActive, each through k, and finishes without suspending.
 */
package app.core;

import kotlin.Unit;

import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class VpnDisconnectCoroutine extends SuspendLambdaBase implements ComposableFunction2 {
    public final VPNViewModel viewModel;

    public VpnDisconnectCoroutine(VPNViewModel vpnViewModel, ContinuationBase continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
    }

    @Override // app.core.SuspendLambdaBase
    public final ContinuationBase create(Object obj, ContinuationBase continuation) {
        // Each run gets a fresh instance bound to the same view model and the new continuation.
        return new VpnDisconnectCoroutine(this.viewModel, continuation);
    }

    @Override // app.core.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnDisconnectCoroutine) create((CoroutineScopeBase) obj, (ContinuationBase) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.core.SuspendLambdaBase
    public final Object invokeSuspend(Object result) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any state changes.
        ErrorLogger.throwOnFailure(result);
        VPNViewModel vpnViewModel = this.viewModel;
        vpnViewModel.vpnState.k(VPNState.DISCONNECTED);
        vpnViewModel.isActive.k(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

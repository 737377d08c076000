/*
 * A coroutine body that marks a VPN view model as disconnected. It passes DISCONNECTED to vpnState
 * and false to vpnOn (the switch), each through setValue, and finishes without suspending.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

public final class VpnDisconnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VPNViewModel viewModel;

    public VpnDisconnectCoroutine(VPNViewModel vpnViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance bound to the same view model and the new continuation.
        return new VpnDisconnectCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnDisconnectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any state changes.
        ResultKt.throwOnFailure(result);
        VPNViewModel vpnViewModel = this.viewModel;
        vpnViewModel.getVpnState().setValue(VPNState.DISCONNECTED);
        vpnViewModel.getVpnOn().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that puts the VPN view model into the disconnected, idle state. invoke builds a
 * fresh copy through create and runs its body at once on the calling thread. The body never
 * suspends, so the state change is done by the time invoke returns.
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

public final class DisconnectVpnAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VPNViewModel viewModel;

    public DisconnectVpnAction(VPNViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is unused; each run gets its own instance bound to the same view
        // model.
        return new DisconnectVpnAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DisconnectVpnAction action = (DisconnectVpnAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        VPNViewModel vpnViewModel = this.viewModel;
        // State is set before busy is cleared, so an observer that sees busy turn false also finds
        // DISCONNECTED.
        vpnViewModel.getVpnState().setValue(VPNState.DISCONNECTED);
        vpnViewModel.getBusy().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that marks the VPN as connected and then reports the connected server to the view
 * model. invoke builds a fresh copy through create and runs invokeSuspend at once with Unit as the
 * incoming result. invokeSuspend has no suspension point, so it always finishes in one pass and
 * returns Unit.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

/**
 * Корутина, которая переводит VPN в состояние CONNECTED и сообщает модели
 * о подключении к выбранному серверу.
 */
public final class ConnectVpnAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VPNViewModel viewModel;
    public final String serverName;
    public ConnectVpnAction(final Continuation c, final String server, final VPNViewModel vm) {
        super(2, c);
        viewModel = vm;
        serverName = server;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConnectVpnAction(completion, serverName, viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConnectVpnAction action = (ConnectVpnAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, so neither the state change nor the callback
        // runs on failure.
        ResultKt.throwOnFailure(obj);
        VPNViewModel vPNViewModel = viewModel;
        // The state is set to CONNECTED before onTunnelConnected runs, so the callback already
        // sees the connected state.
        vPNViewModel.getVpnState().setValue(VPNState.CONNECTED);
        VPNViewModel.onTunnelConnected(vPNViewModel, serverName);
        return Unit.INSTANCE;
    }
}

package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import ru.telviren.android.viewmodel.VPNViewModel;

public final class ToggleVpnSuspend extends SuspendLambda implements jx {
    public final boolean disconnecting;
    public final VPNViewModel viewModel;

    public ToggleVpnSuspend(pi continuation, VPNViewModel vPNViewModel, boolean z) {
        super(2, continuation);
        this.viewModel = vPNViewModel;
        this.disconnecting = z;
    }

    @Override
    public final pi create(Object obj, pi continuation) {
        return new ToggleVpnSuspend(continuation, this.viewModel, this.disconnecting);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToggleVpnSuspend) create((Qi) obj, (pi) obj2)).invokeSuspend(ff0.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        VPNViewModel vPNViewModel = this.viewModel;
        vPNViewModel.loading.update(Boolean.TRUE);
        vPNViewModel.resetConnectionState();
        vPNViewModel.progressState.update(new ProgressState(this.disconnecting ? "Отключаем VPN…" : "Меняем сервер…"));
        LogManager.logEvent(vPNViewModel.logger, "server_change", null, 12);
        vPNViewModel.serverChangeStarted.update(Boolean.TRUE);
        return ff0.a;
    }
}

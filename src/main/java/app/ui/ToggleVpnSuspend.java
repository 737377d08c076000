/*
 * Coroutine body that starts a server change or a disconnect on a VPNViewModel. invoke builds a
 * fresh copy through create and runs invokeSuspend once. That single call never suspends: it marks
 * loading, resets connection state, shows a progress message chosen by the flag, logs a
 * "server_change" event and finally raises the server-change-started flag.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.viewmodel.VPNViewModel;

public final class ToggleVpnSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean disconnecting;
    public final VPNViewModel viewModel;

    public ToggleVpnSuspend(Continuation continuation, VPNViewModel vPNViewModel, boolean z) {
        super(2, continuation);
        this.viewModel = vPNViewModel;
        this.disconnecting = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToggleVpnSuspend(continuation, this.viewModel, this.disconnecting);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance, so the captured viewModel and flag are reused without
        // sharing any coroutine state.
        return ((ToggleVpnSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure, before any view-model state is
        // touched.
        ResultKt.throwOnFailure(obj);
        VPNViewModel vPNViewModel = this.viewModel;
        vPNViewModel.getLoading().setValue(Boolean.TRUE);
        vPNViewModel.resetConnectionState();
        // The flag picks the text. true shows "Отключаем VPN…" (disconnecting the VPN), and false
        // shows "Меняем сервер…" (changing the server).
        vPNViewModel.getServerState().setValue(new ProgressState(this.disconnecting ? "Отключаем VPN…" : "Меняем сервер…"));
        LogManager.logEvent$default(vPNViewModel.getContext(), "server_change", null, 12);
        // This is set last, so anything observing it finds loading, the reset state and the
        // progress text already in place.
        vPNViewModel.getServerChangeStarted().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}

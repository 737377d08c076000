/*
 * Coroutine body that puts the VPN view model into a refreshing state. It raises the refreshing
 * flag, resets the connection state and then sets the server state to a progress entry with a
 * fixed Russian message. create binds a fresh instance to the same view model for each launch, and
 * invoke runs it at once with Unit as the resume value; nothing suspends.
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

public final class ServerRefreshUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VPNViewModel viewModel;

    public ServerRefreshUpdater(VPNViewModel vPNViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vPNViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServerRefreshUpdater(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ServerRefreshUpdater serverRefreshUpdater = (ServerRefreshUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        serverRefreshUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any state changes.
        ResultKt.throwOnFailure(obj);
        VPNViewModel vPNViewModel = this.viewModel;
        vPNViewModel.isRefreshing().setValue(Boolean.TRUE);
        vPNViewModel.resetConnectionState();
        vPNViewModel.getServerState().setValue(new ProgressState("Обновляем сервер…"));
        return Unit.INSTANCE;
    }
}

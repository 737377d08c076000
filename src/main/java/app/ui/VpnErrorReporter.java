/*
 * Coroutine body, started in a CoroutineScope, that reacts to a failed VPN operation. It holds the
 * error and the VPNViewModel, reads the error's message and asks the view model to refresh its
 * status messages. It never suspends, so a single run of invokeSuspend completes it.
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

public final class VpnErrorReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception error;
    public final VPNViewModel viewModel;

    public VpnErrorReporter(VPNViewModel vpnViewModel, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VpnErrorReporter(this.viewModel, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy bound to the given continuation and runs it at once; the
        // scope argument is only cast and passed to create.
        return ((VpnErrorReporter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the view model is touched.
        ResultKt.throwOnFailure(obj);
        this.error.getMessage();
        this.viewModel.updateStatusMessages();
        return Unit.INSTANCE;
    }
}

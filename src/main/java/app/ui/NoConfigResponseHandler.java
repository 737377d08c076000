/*
 * Coroutine body that posts a single text-only error event saying the server gave no new
 * configuration; it does nothing else and never suspends.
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

/**
 * Сообщает пользователю, что сервер не предоставил
 * новую конфигурацию.
 */
public final class NoConfigResponseHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VPNViewModel viewModel;

    public NoConfigResponseHandler(VPNViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the continuation and carries over the view model;
        // invoke calls this and then runs the body immediately.
        return new NoConfigResponseHandler(viewModel, continuation);
    }

    @Override
    public final Object invoke(
            Object coroutineScope,
            Object continuation
    ) {
        return ((NoConfigResponseHandler) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesigleton = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resumed value is rethrown before any event is posted.
        ResultKt.throwOnFailure(obj);
        // This uses the one-argument ShowTextLink form, unlike the two-string form posted by the
        // key request handler.
        viewModel.getErrorEvent().setValue(
                new ShowTextLink(
                        "Сервер не предоставил новую конфигурацию"));
        return Unit.INSTANCE;
    }
}

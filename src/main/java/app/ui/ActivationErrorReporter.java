/*
 * Runs as a coroutine body that reports a failed activation on the owning subscription fragment.
 * It shows a fixed server-error entry that carries the response's message, then clears the
 * fragment's loading state. invoke builds a fresh copy through create and runs it at once with
 * Unit.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.api.models.ActivationResponse;

public final class ActivationErrorReporter extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SubscriptionFragment owner;
    public final ActivationResponse response;

    public ActivationErrorReporter(SubscriptionFragment subscriptionFragment, ActivationResponse activationResponse, Continuation continuation) {
        super(2, continuation);
        this.owner = subscriptionFragment;
        this.response = activationResponse;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets its own copy, bound to the supplied continuation, with the same
        // fragment and response.
        return new ActivationErrorReporter(this.owner, this.response, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActivationErrorReporter) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value is a failed Result, it is rethrown here before any UI call is made.
        ResultKt.throwOnFailure(obj);
        ActivationResponse activationResponse = this.response;
        String str = activationResponse.message;
        this.owner.showError("result_500", "Ошибка ответа от сервера", "PAY-500", str, null);
        // Loading is switched off only after the error is shown. The body never suspends and
        // returns Unit directly.
        this.owner.setLoading(false);
        return Unit.INSTANCE;
    }
}

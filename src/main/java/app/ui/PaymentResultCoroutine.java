/*
 * Coroutine body that reports a failed payment start from an ActivationResponse: it shows an error
 * on the owning SubscriptionFragment with a reason code, a fixed retry message and a reference id,
 * then turns off loading. It has no suspension points and finishes in one step.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import ru.telviren.android.api.models.ActivationResponse;

public final class PaymentResultCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActivationResponse response;
    public final SubscriptionFragment owner;
    public PaymentResultCoroutine(SubscriptionFragment fragment, ActivationResponse activationResponse, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        owner = fragment;
        response = activationResponse;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        // Each start gets a fresh instance bound to the same fragment and response.
        return new PaymentResultCoroutine(owner, response, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentResultCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String reason = "unknown_result";
        // Only a non-null result equal to 505 gives "result_505"; the null check comes first
        // because the comparison unboxes.
        Integer result = response.result;
        if (result != null && result == 505) {
            reason = "result_505";
        }
        String message = "Не удалось начать оплату. Попробуйте ещё раз.";
        // A null result still yields an id, "PAY-Rnull", through string concatenation.
        String refId = "PAY-R" + response.result;
        SubscriptionFragment m = owner;
        m.showError(reason, message, refId, null, null);
        m.setLoading(false);
        return kotlin.Unit.INSTANCE;
    }
}

package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import ru.telviren.android.api.models.ActivationResponse;

public final class PaymentResultCoroutine extends SuspendLambda implements CoroutineBlock {
    public final ActivationResponse response;
    public final SubscriptionFragment owner;
    public PaymentResultCoroutine(SubscriptionFragment fragment, ActivationResponse activationResponse, pi completion) {
        super(2, completion);
        owner = fragment;
        response = activationResponse;
    }

    @Override
    public final pi create(Object obj, pi completion) {
        return new PaymentResultCoroutine(owner, response, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentResultCoroutine) create((Qi) obj, (pi) obj2)).invokeSuspend(ff0.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String reason = "unknown_result";
        Integer result = response.result;
        if (result != null && result == 505) {
            reason = "result_505";
        }
        String message = "Не удалось начать оплату. Попробуйте ещё раз.";
        String refId = "PAY-R" + response.result;
        SubscriptionFragment m = owner;
        SubscriptionFragment.showError(m, reason, message, refId, new DefaultArgsFactory(m, 2), 8);
        m.setLoading(false);
        return ff0.a;
    }
}

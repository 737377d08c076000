package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PaymentStartAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubscriptionFragment paymentViewModel;

    public PaymentStartAction(SubscriptionFragment subscriptionFragment, Continuation continuation) {
        super(2, continuation);
        this.paymentViewModel = subscriptionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PaymentStartAction(this.paymentViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentStartAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.paymentViewModel.showError("network_error", "Не удалось начать оплату. Проверьте подключение к интернету и попробуйте ещё раз.", "PAY-01", null, null);
        this.paymentViewModel.setLoading(false);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that, if the fragment is still added, opens PaymentActivity with the response
 * link, pops the activity's fragment back stack and turns the fragment's loading state off. It
 * never suspends, and it does nothing when the fragment is not added.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import android.content.Intent;

import ru.telviren.android.activity.PaymentActivity;
import ru.telviren.android.api.models.ActivationResponse;

public final class PaymentNavigationJob extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActivationResponse $response;
    public final SubscriptionFragment this$0;

    public PaymentNavigationJob(SubscriptionFragment subscriptionFragment, ActivationResponse activationResponse, Continuation continuation) {
        super(2, continuation);
        this.this$0 = subscriptionFragment;
        this.$response = activationResponse;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create builds a fresh instance with the same fragment and response for each run, and
        // invoke runs that instance at once with Unit.
        return new PaymentNavigationJob(this.this$0, this.$response, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PaymentNavigationJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The isAdded check guards requireContext and requireActivity, which need an attached
        // fragment.
        if (this.this$0.isAdded()) {
            Intent intent = new Intent(this.this$0.requireContext(), (Class<?>) PaymentActivity.class);
            String str = this.$response.link;
            if (str == null) {
                // A null link is sent as an empty string, so the payment_url extra is always
                // present.
                str = "";
            }
            intent.putExtra("payment_url", str);
            this.this$0.startActivity(intent);
            String link = this.$response.link;
            this.this$0.requireActivity().getSupportFragmentManager().popBackStack();
            this.this$0.setLoading(false);
        }
        return Unit.INSTANCE;
    }
}

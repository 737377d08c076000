/*
 * Coroutine body that hands a pending deep-link target stored on EmailSaveSheet to the email view
 * model as its code. It acts only when the lifecycle slot is a CapturedFocusState and the view
 * model is not submitting; otherwise the pending target stays untouched for a later run.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.telviren.android.email.EmailLinkViewModel;

public final class PendingEmailLinkCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseSlot $this_repeatOnLifecycle;
    public final EmailLinkViewModel $viewModel;

    public PendingEmailLinkCheck(BaseSlot baseSlot, EmailLinkViewModel emailLinkViewModel, Continuation continuation) {
        super(2, continuation);
        this.$this_repeatOnLifecycle = baseSlot;
        this.$viewModel = emailLinkViewModel;
    }

    @Override // app.ui.SuspendLambdaImpl
    public final Continuation create(Object value, Continuation completion) {
        // create copies the captured slot and view model into a new instance, and invoke runs it
        // directly with Unit and returns its result.
        return new PendingEmailLinkCheck(this.$this_repeatOnLifecycle, this.$viewModel, completion);
    }

    @Override // app.ui.FlowImpl3
    public final Object invoke(Object scope, Object continuation) {
        return ((PendingEmailLinkCheck) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.ui.SuspendLambdaImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean z = this.$this_repeatOnLifecycle instanceof CapturedFocusState;
        Unit unit = Unit.INSTANCE;
        if (z && !this.$viewModel.isSubmitting()) {
            EmailSaveSheet emailSaveSheet = EmailSaveSheet.INSTANCE;
            String pending = EmailSaveSheet.pendingDeepLinkTarget;
            String target = null;
            if (pending != null) {
                // Cleared before the age check, so a target is consumed once even when it turns
                // out to be too old.
                EmailSaveSheet.pendingDeepLinkTarget = null;
                long elapsed = System.currentTimeMillis() - EmailSaveSheet.pendingDeepLinkTime;
                // the pending target is only used within a minute of being stored
                target = 0L > elapsed || elapsed >= 60001L ? null : pending;
            }
            if (target != null) {
                this.$viewModel.onCodeChanged(target);
            }
        }
        return unit;
    }
}

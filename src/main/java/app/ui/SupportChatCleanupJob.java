/*
 * Coroutine body that prepares the chat state for retrying one message. It removes other failed
 * user messages and support error messages from the state's list, marks the retried message as
 * pending, and resends it with its id and text. A second state update in the finally block runs
 * whether or not these steps throw. invoke runs the body and returns Unit regardless of its
 * result.
 */
package app.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

import ru.telviren.android.api.models.Message;
import ru.telviren.android.viewmodel.SupportChatViewModel;

public final class SupportChatCleanupJob extends SuspendLambda implements FlowImpl3 {
    public final Message $message;
    public final SupportChatViewModel this$0;

    public SupportChatCleanupJob(SupportChatViewModel supportChatViewModel, Message message, Continuation continuation) {
        super(2, continuation);
        this.this$0 = supportChatViewModel;
        this.$message = message;
    }

    @Override // app.ui.SuspendLambdaImpl
    public final Continuation create(Object value, Continuation completion) {
        return new SupportChatCleanupJob(this.this$0, this.$message, completion);
    }

    @Override // app.ui.FlowImpl3
    public final Object invoke(Object scope, Object continuation) {
        SupportChatCleanupJob job = (SupportChatCleanupJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // app.ui.SuspendLambdaImpl
    public final Object invokeSuspend(Object obj) {
        SupportChatViewModel supportChatViewModel = this.this$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableStateFlow mutableStateFlowImpl = supportChatViewModel.stateFlow;
        try {
            // All filtering works on this one snapshot of the message list.
            Iterable messages = (Iterable) ((ChatState) mutableStateFlowImpl.getValue()).messages;
            ArrayList arrayList = new ArrayList();
            for (Object item : messages) {
                Message message = (Message) item;
                // drop other failed user messages, keep the one being retried
                if (message.role == MessageAuthor.USER && message.status == DeliveryStatus.FAILED && !Intrinsics.areEqual(message.id, this.$message.id)) {
                    continue;
                }
                arrayList.add(item);
            }
            ArrayList arrayList2 = new ArrayList();
            // Example: retrying B turns [user A failed, user B failed, support error, support
            // reply] into [user B, support reply].
            for (Object item : arrayList) {
                Message message2 = (Message) item;
                if (message2.role == MessageAuthor.SUPPORT && message2.isError) {
                    continue;
                }
                arrayList2.add(item);
            }
            Object value;
            // The loop re-reads the state and retries until compareAndSet wins. Other fields come
            // from the latest state, while the message list is the one filtered above.
            while (!mutableStateFlowImpl.compareAndSet(value = mutableStateFlowImpl.getValue(),
                    ChatState.copy$default((ChatState) value, arrayList2, null, false, false, false, null, 0, null, null, null, false,
                    false, 3966))) {
            }
            supportChatViewModel.updateMessageStatus(this.$message.id, DeliveryStatus.PENDING);
            supportChatViewModel.resendMessage(this.$message.id, this.$message.text);
        } finally {
            Object value;
            // Runs even if filtering, the state update or the resend throws, using the same retry
            // loop as above.
            while (!mutableStateFlowImpl.compareAndSet(value = mutableStateFlowImpl.getValue(),
                    ChatState.copy$default((ChatState) value, null, null, false, false, false, null, 0, null, null, null, false, false,
                    4087))) {
            }
        }
        return Unit.INSTANCE;
    }
}

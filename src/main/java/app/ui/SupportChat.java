/*
 * Serves the support chat in two setups chosen by constructor: one launches a background send loop
 * and keeps its channel in store and its job in job, the other keeps SharedPreferences in store
 * and a JSON codec in job. Each method casts these shared fields to the types its setup assigned,
 * so cancel2 pairs with the first constructor and saveMessages with the second.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import ru.telviren.android.api.models.Message;

public final class SupportChat {
    public boolean scheduled;
    public final Object job;
    public final Object store;

    /**
     * The scheduled flag starts as z, so passing true makes scheduleMessages a no-op; store is
     * assigned before the launch because the loop receives this instance.
     */
    public SupportChat(TaskScope coroutineScope, boolean z, ChatAction function2, BackPressedCallback3 backPressedCallback3) {
        this.scheduled = z;
        this.store = BackdropRenderer.create(-2, 1, 4);
        this.job = Launcher.launch(coroutineScope, null, 0, new SendChatLoop(backPressedCallback3, function2, this, null), 3);
    }

    /**
     * Each call gives a new random UUID id and the current time, so repeated greetings never share
     * an id.
     */
    public static Message createWelcomeMessage() {
        Object companion = Message.Companion;
        String string = UUID.randomUUID().toString();
        Checks.checkNotNullExpressionValue(string, "toString(...)");
        return new Message(string, MessageAuthor.SUPPORT, "Здравствуйте! 👋 Опишите, что случилось, или выберите вопрос ниже — помогу.", System.currentTimeMillis(), DeliveryStatus.SENT, false);
    }

    public void cancel2() {
        // The channel is cancelled before the loop job that reads from it.
        CancellationException cancellationException = new CancellationException("onBack cancelled");
        ChatChannel chatChannel = (ChatChannel) this.store;
        chatChannel.cancelImpl(cancellationException, true);
        AlertTimerJob alertTimerJob = (AlertTimerJob) this.job;
        alertTimerJob.cancel(null);
    }

    // Runs at most once per instance; the work is posted to the main thread after a short delay.
    public void scheduleMessages(List<Message> messages) {
        Checks.checkNotNullParameter(messages, "messages");
        if (this.scheduled) {
            return;
        }
        this.scheduled = true;
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(12, this, messages), 500L);
    }

    public void saveMessages(List<Message> items) {
        Checks.checkNotNullParameter(items, "messages");
        // The whole list is encoded as one JSON array and overwrites the single stored key; apply
        // writes asynchronously, and any failure is swallowed, leaving the earlier saved value.
        try {
            JsonCodec2 jsonCodec2 = (JsonCodec2) this.job;
            String string = jsonCodec2.encode(new ElementListSerializer(Message.Companion.serializer()), items);
            ((SharedPreferences) this.store).edit().putString("support_chat_messages_v2", string).apply();
            items.size();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public SupportChat(Context context) {
        Checks.checkNotNullParameter(context, "context");
        // Mode 0 is the private mode, limiting the file to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("support_chat", 0);
        Checks.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.store = sharedPreferences;
        this.job = Checks.createJsonCodec(ConfigLambda.VARIANT_28);
    }
}

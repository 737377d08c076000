/*
 * Zero-argument callback whose branch field selects one of four actions on the receiver held by
 * the superclass. Branches 0 and 1 both call execute on a Callable_Target. Branch 2 and the
 * default branch act on a SupportChatViewModel: they read its ChatState from stateFlow, build a
 * new message list, and publish it through compareAndSet retry loops. After that, they hand
 * messages to chatStorage or to sendMessage. The default branch treats the trimmed input text
 * either as a local command or as an outgoing user message.
 */
package app.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import ru.telviren.android.api.models.Message;
import ru.telviren.android.viewmodel.SupportChatViewModel;

public final class ViewModelNoArgRef extends JavaLangRuntimeException implements Function0 {
    /**
     * Fixed at construction; the other constructor arguments go to the superclass unchanged.
     */
    public final int branch;

    public ViewModelNoArgRef(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.branch = i3;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                ((Callable_Target) this.receiver).execute();
                return Unit.INSTANCE;
            case 1:
                ((Callable_Target) this.receiver).execute();
                return Unit.INSTANCE;
            case 2: {
                SupportChatViewModel supportChatViewModel = (SupportChatViewModel) this.receiver;
                MutableStateFlow mutableStateFlowImpl = supportChatViewModel.stateFlow;
                ChatState chatState = (ChatState) mutableStateFlowImpl.getValue();
                // Snapshot taken once. The filter below drops support messages flagged isError and
                // keeps everything else, including all user messages.
                Iterable iterable = chatState.messages;
                ArrayList arrayList = new ArrayList();
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Message message = (Message) next;
                    if (message.role != MessageAuthor.SUPPORT || !message.isError) {
                        arrayList.add(next);
                    }
                }
                Object current;
                ChatState chatState2;
                // Retries until no other writer changed the state between getValue and
                // compareAndSet. Each attempt writes the list filtered from the earlier snapshot,
                // not from current.
                do {
                    current = mutableStateFlowImpl.getValue();
                    chatState2 = (ChatState) current;
                } while (!mutableStateFlowImpl.compareAndSet(current,
                        ChatState.copy$default(chatState2, arrayList, null, false, false, false, null, 0, null, null,
                        null, false, false, 3966)));
                // Runs after the state update, with the same filtered list.
                supportChatViewModel.chatStorage.scheduleDelivery(arrayList);
                return Unit.INSTANCE;
            }
            default: {
                SupportChatViewModel supportChatViewModel2 = (SupportChatViewModel) this.receiver;
                MutableStateFlow mutableStateFlowImpl2 = supportChatViewModel2.stateFlow;
                // The input is trimmed before any check, so surrounding whitespace never reaches a
                // command match or a sent message.
                String trim = StringUtils.trim(((ChatState) mutableStateFlowImpl2.getValue()).inputText).toString();
                // Input that is empty after trimming returns Unit with nothing cleared, saved or
                // sent.
                if (trim.length() != 0) {
                    StringUtils.checkLength(50, trim);
                    Object current3;
                    // Clears inputText before the command check, so both commands and messages
                    // leave the field empty. Commands are never passed to sendMessage.
                    do {
                        current3 = mutableStateFlowImpl2.getValue();
                    } while (!mutableStateFlowImpl2.compareAndSet(current3,
                            ChatState.copy$default((ChatState) current3, null, "", false, false, false, null, 0, null,
                            null, null, false, false, 4093)));
                    // Locale.ROOT keeps the command match independent of the device locale, so
                    // /DEBUG matches /debug on any device.
                    String lowerCase = trim.toLowerCase(Locale.ROOT);
                    String str = "\ud83c\udf89 \u0421\u044e\u0440\u043f\u0440\u0438\u0437! \u0421\u043f\u0430\u0441\u0438\u0431\u043e \u0447\u0442\u043e \u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0435\u0441\u044c \u043d\u0430\u0448\u0438\u043c VPN! \ud83c\udf8a";
                    if (lowerCase.equals("/confetti")) {
                        // The reply is built locally as a support message, and nothing is sent
                        // out.
                        Message create = MessageFactory.create(MessageAuthor.SUPPORT, str, null, false, 12);
                        Object current4;
                        ChatState chatState4;
                        do {
                            current4 = mutableStateFlowImpl2.getValue();
                            chatState4 = (ChatState) current4;
                        } while (!mutableStateFlowImpl2.compareAndSet(current4,
                                ChatState.copy$default(chatState4, CollectionUtils.plus(chatState4.messages, create),
                                null, false, false, false, null, 0, null, null, null, false, false, 4094)));
                        // Saves the messages read after the update, which include the new reply
                        // and any concurrent change.
                        SupportChat supportChat = supportChatViewModel2.chatStorage;
                        ChatState chatState5 = (ChatState) mutableStateFlowImpl2.getValue();
                        supportChat.saveMessages(chatState5.messages);
                    } else if (lowerCase.equals("/debug")) {
                        // The report holds the Android release and SDK level, fixed text, a
                        // connected state that counts only Boolean.TRUE as connected, and the
                        // current message count.
                        String report = IndentUtils.trimIndent("\n\ud83d\udd27 \u041e\u0442\u043b\u0430\u0434\u043e\u0447\u043d\u0430\u044f \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f:\n\n\ud83d\udcf1 Android: "
                                + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT
                                + ")\n\ud83d\udce6 \u0412\u0435\u0440\u0441\u0438\u044f: 3.6.9 (98)\n\ud83d\udd0c VPN: "
                                + (Intrinsics.areEqual(supportChatViewModel2.vpnViewModel.connected.getValue(), Boolean.TRUE)
                                ? "\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d"
                                : "\u041e\u0442\u043a\u043b\u044e\u0447\u0435\u043d")
                                + "\n\ud83d\udcbe \u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0439: "
                                + ((ChatState) mutableStateFlowImpl2.getValue()).messages.size() + "\n                ");
                        Message create2 = MessageFactory.create(MessageAuthor.SUPPORT, report, null, false, 12);
                        Object current6;
                        ChatState chatState6;
                        do {
                            current6 = mutableStateFlowImpl2.getValue();
                            chatState6 = (ChatState) current6;
                        } while (!mutableStateFlowImpl2.compareAndSet(current6,
                                ChatState.copy$default(chatState6, CollectionUtils.plus(chatState6.messages, create2),
                                null, false, false, false, null, 0, null, null, null, false, false, 4094)));
                        SupportChat supportChat2 = supportChatViewModel2.chatStorage;
                        ChatState chatState7 = (ChatState) mutableStateFlowImpl2.getValue();
                        supportChat2.saveMessages(chatState7.messages);
                    } else {
                        // The new list drops user messages whose status is FAILED and support
                        // messages flagged isError.
                        Iterable iterable2 = ((ChatState) mutableStateFlowImpl2.getValue()).messages;
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = iterable2.iterator();
                        while (it2.hasNext()) {
                            Object next2 = it2.next();
                            Message message2 = (Message) next2;
                            MessageAuthor messageAuthor = message2.role;
                            if (messageAuthor != MessageAuthor.USER || message2.status != DeliveryStatus.FAILED) {
                                if (messageAuthor != MessageAuthor.SUPPORT || !message2.isError) {
                                    arrayList2.add(next2);
                                }
                            }
                        }
                        // The new user message starts as PENDING, and its id ties it to the
                        // sendMessage call below.
                        Message create3 = MessageFactory.create(MessageAuthor.USER, trim, DeliveryStatus.PENDING, false, 8);
                        Object current8;
                        // As in branch 2, each retry writes the list built from the earlier
                        // snapshot plus the new message.
                        do {
                            current8 = mutableStateFlowImpl2.getValue();
                        } while (!mutableStateFlowImpl2.compareAndSet(current8,
                                ChatState.copy$default((ChatState) current8, CollectionUtils.plus(arrayList2, create3),
                                null, false, false, false, null, 0, null, null, null, false, false, 3966)));
                        // Sending starts only after the pending message is in the state.
                        supportChatViewModel2.sendMessage(create3.id, trim);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}

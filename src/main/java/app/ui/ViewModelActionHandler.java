/*
 * Adapts one method reference into a Function1 whose behaviour is chosen by kind. Each case casts
 * receiver to the object it expects and works on the argument. Cases 0 and 2 to 6 update
 * view-model state and return Unit. Case 1 formats an epoch time in seconds. Case 7 and the
 * default case format byte counts. Chat and transfer cases change StateFlow or MutableState
 * values, which the UI observes.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import ru.telviren.android.Application;
import ru.telviren.android.R;
import ru.telviren.android.api.models.Message;
import ru.telviren.android.compose.TransferViewModel;
import ru.telviren.android.email.EmailLinkViewModel;
import ru.telviren.android.viewmodel.SupportChatViewModel;

public final class ViewModelActionHandler extends kotlin.jvm.internal.AdaptedFunctionReference implements Function1 {
    /**
     * kind is fixed at construction and must match the receiver type its case casts to, or invoke
     * fails with a ClassCastException.
     */
    public final int kind;
    public ViewModelActionHandler(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Case 0 forwards the new code text to EmailLinkViewModel.onCodeChanged.
                Intrinsics.checkNotNullParameter((String) obj, "p0");
                ((EmailLinkViewModel) this.receiver).onCodeChanged((String) obj);
                return unit;
            case 1:
                Long l = (Long) obj;
                ((SettingsFragment) this.receiver).getClass();
                // Seconds are multiplied by 1000 for Date. A null, zero or negative value gives an
                // empty string. The month is spelled out in Russian, and the default time zone
                // applies.
                return (l == null || l.longValue() <= 0) ? "" : new SimpleDateFormat("d MMMM yyyy", new Locale("ru")).format(new Date(l.longValue() * 1000));
            case 2:
                Intrinsics.checkNotNullParameter((Message) obj, "p0");
                SupportChatViewModel supportChatViewModel = (SupportChatViewModel) this.receiver;
                supportChatViewModel.getClass();
                MutableStateFlow mutableStateFlowImpl = supportChatViewModel.stateFlow;
                // A send is ignored entirely while the current state is already marked as sending.
                if (!((ChatState) mutableStateFlowImpl.getValue()).sending) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Long l2 = supportChatViewModel.lastMessageTime;
                    // Sends are throttled to one per 3000 ms. Example: 1200 ms after the last
                    // send, (3000 - 1200 + 999) / 1000 = 2 seconds is shown.
                    if (l2 != null && currentTimeMillis - l2.longValue() < 3000) {
                        long longValue = (3000 - (currentTimeMillis - l2.longValue()) + 999) / 1000;
                        // Each compareAndSet loop rereads the state and retries until its copy
                        // replaces the value it was built from, so concurrent updates are not
                        // lost.
                        while (true) {
                            Object value = mutableStateFlowImpl.getValue();
                            ChatState chatState = (ChatState) value;
                            if (mutableStateFlowImpl.compareAndSet(value, ChatState.copy$default(chatState, null, null, false, false, true, "Подождите " + longValue + " сек", 0, null, null, null, false, false, 4047))) {
                                break;
                            }
                        }
                    } else {
                        while (true) {
                            Object value2 = mutableStateFlowImpl.getValue();
                            ChatState chatState2 = (ChatState) value2;
                            if (mutableStateFlowImpl.compareAndSet(value2, ChatState.copy$default(chatState2, null, null, false, true, false, null, 0, null, null, null, false, false, 4087))) {
                                break;
                            }
                        }
                        // The timestamp is recorded only for sends that get through the throttle,
                        // so a blocked attempt does not restart the 3000 ms window.
                        supportChatViewModel.lastMessageTime = Long.valueOf(currentTimeMillis);
                        // SupportChatCleanupJob is launched in the view model's scope with the
                        // message, after the state has been switched to its sending copy.
                        CoroutineLauncher.launch(ViewModelScopes.viewModelScope(supportChatViewModel), null, 0, new SupportChatCleanupJob(supportChatViewModel, (Message) obj, null), 3);
                    }
                }
                return unit;
            case 3:
                Intrinsics.checkNotNullParameter((String) obj, "p0");
                SupportChatViewModel supportChatViewModel2 = (SupportChatViewModel) this.receiver;
                supportChatViewModel2.getClass();
                MutableStateFlow mutableStateFlowImpl2 = supportChatViewModel2.stateFlow;
                // Case 3 removes every message whose id equals the argument, so duplicate ids all
                // go. An id that matches nothing leaves an equal copy of the list.
                Iterable<Message> iterable = (Iterable) ((ChatState) mutableStateFlowImpl2.getValue()).messages;
                ArrayList arrayList = new ArrayList();
                for (Message message : iterable) {
                    if (!Intrinsics.areEqual(message.id, (String) obj)) {
                        arrayList.add(message);
                    }
                }
                while (true) {
                    Object value3 = mutableStateFlowImpl2.getValue();
                    ChatState chatState3 = (ChatState) value3;
                    if (mutableStateFlowImpl2.compareAndSet(value3, ChatState.copy$default(chatState3, arrayList, null, false, false, false, null, 0, null, null, null, false, false, 4094))) {
                        // The filtered list is persisted only after the state update succeeds, so
                        // storage and state hold the same list.
                        supportChatViewModel2.chatStorage.save(arrayList);
                        return unit;
                    }
                }
            case 4:
                Intrinsics.checkNotNullParameter((String) obj, "p0");
                SupportChatViewModel supportChatViewModel3 = (SupportChatViewModel) this.receiver;
                supportChatViewModel3.getClass();
                // Case 4 drops any input longer than 500 characters, leaving the previous draft in
                // the state unchanged.
                if (((String) obj).length() <= 500) {
                    while (true) {
                        Object value4 = supportChatViewModel3.stateFlow.getValue();
                        ChatState chatState4 = (ChatState) value4;
                        if (supportChatViewModel3.stateFlow.compareAndSet(value4, ChatState.copy$default(chatState4, null, (String) obj, false, false, false, null, 0, null, null, null, false, false, 4093))) {
                            break;
                        }
                    }
                }
                return unit;
            case 5:
                Intrinsics.checkNotNullParameter((String) obj, "p0");
                TransferViewModel transferViewModel = (TransferViewModel) this.receiver;
                transferViewModel.getClass();
                StringBuilder sb = new StringBuilder();
                // Case 5 keeps only digit characters. Example: "12-3a4" becomes "1234", which is
                // then passed through StringUtils.take with a limit of 5.
                for (char c : ((String) obj).toCharArray()) {
                    if (Character.isDigit(c)) {
                        sb.append(c);
                    }
                }
                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                String take = StringUtils.take(5, sb2);
                transferViewModel.setCode(take);
                MutableState mutableState = transferViewModel.wrongCodeLeft;
                // Any stored wrong-code count is cleared once the user edits the code.
                if (((Integer) mutableState.getValue()) != null) {
                    mutableState.setValue(null);
                }
                // Only a code exactly 5 characters long emits CODE_COMPLETE and launches
                // ViewModelDelayJob; a shorter one just updates the code.
                if (take.length() == 5) {
                    transferViewModel.emitEvent(ErrorState2.CODE_COMPLETE);
                    CoroutineLauncher.launch(ViewModelScopes.viewModelScope(transferViewModel), null, 0, new ViewModelDelayJob(transferViewModel, null), 3);
                }
                return unit;
            case 6:
                Intrinsics.checkNotNullParameter((String) obj, "p0");
                TransferViewModel transferViewModel2 = (TransferViewModel) this.receiver;
                transferViewModel2.getClass();
                // Case 6 stores the id as returned by StringUtils.take with a limit of 36.
                String take2 = StringUtils.take(36, (String) obj);
                transferViewModel2.pendingId.setValue(take2);
                return unit;
            case 7:
                double longValue2 = ((Number) obj).longValue();
                ((TunnelListFragment) this.receiver).getClass();
                String[] strArr = {"Б", "КиБ", "МиБ", "ГиБ", "ТиБ"};
                int i = 0;
                // Divides by 1024 at most four times, so the unit index stops at the last entry.
                // Example: 1536 gives 1.5 with unit index 1.
                while (longValue2 >= 1024.0d && i < 4) {
                    longValue2 /= 1024;
                    i++;
                }
                // Whole bytes print with no decimals. Scaled values use 0, 1 or 2 decimals for at
                // least 100, at least 10, or less. Example: 1.5 becomes "1.50" and 150000 bytes
                // becomes "146". The number, " " and the unit go to ComposeNodeHelper.join.
                return ComposeNodeHelper.join(i == 0 ? String.valueOf((long) longValue2) : longValue2 >= 100.0d ? String.format(Locale.getDefault(), "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(longValue2)}, 1)) : longValue2 >= 10.0d ? String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(longValue2)}, 1)) : String.format(Locale.getDefault(), "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(longValue2)}, 1)), " ", strArr[i]);
            default:
                long longValue3 = ((Number) obj).longValue();
                ((ByteFormatter) this.receiver).getClass();
                WeakReference instanceRef = Application.instance;
                Context applicationContext = ErrorMessages.getAppContext().getApplicationContext();
                String string;
                // The default case picks a string resource by size band: below 1024 bytes, KiB,
                // MiB, GiB, and TiB from 1099511627776 up. Example: 5242880 gives 5.0 with
                // transfer_mibibytes.
                if (longValue3 < 1024L) {
                    string = applicationContext.getString(R.string.transfer_bytes, Long.valueOf(longValue3));
                } else if (longValue3 < 1048576L) {
                    string = applicationContext.getString(R.string.transfer_kibibytes, Double.valueOf(longValue3 / 1024.0));
                } else if (longValue3 < 1073741824L) {
                    string = applicationContext.getString(R.string.transfer_mibibytes, Double.valueOf(longValue3 / 1.048576E06));
                } else {
                    double d = longValue3 / 1.073741824E09;
                    if (longValue3 < 1099511627776L) {
                        string = applicationContext.getString(R.string.transfer_gibibytes, Double.valueOf(d));
                    } else {
                        // For the largest band the GiB figure is divided by 1024 again, so
                        // 2199023255552 bytes becomes 2.0.
                        string = applicationContext.getString(R.string.transfer_tibibytes, Double.valueOf(d / 1024.0));
                    }
                }
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
        }
    }
}

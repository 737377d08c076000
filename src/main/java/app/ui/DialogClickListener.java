/*
 * One click listener shared by several dialogs: kind picks the behaviour and first/second hold
 * that case's arguments. Kinds 0 and 1 forward to PaymentActivity's store panel handlers. Kinds 2
 * and 3 mark a shared flag and confirm or cancel the pending JavaScript dialog. Any other kind
 * reads a profile from an EditText, posts notices and starts a background probe thread for a
 * ProbeFragment. Any throwable is rethrown unchecked.
 */
package app.ui;

import android.content.Context;

import kotlin.jvm.internal.Ref;
import android.content.DialogInterface;
import android.text.Editable;
import android.webkit.JsResult;
import android.widget.EditText;

import java.util.Collection;
import java.util.List;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.telviren.android.activity.PaymentActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Values outside 0–3 fall through to the probe branch, so first and second must then be an
     * EditText and a ProbeFragment.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            switch (this.kind) {
                case 0:
                    PaymentActivity.confirmStorePanelClick((Ref.BooleanRef) this.first, (JsResult) this.second, dialogInterface, i);
                    return;
                case 1:
                    PaymentActivity.cancelStorePanelClick((Ref.BooleanRef) this.first, (JsResult) this.second, dialogInterface, i);
                    return;
                case 2:
                    Ref.BooleanRef answerFlag = (Ref.BooleanRef) this.first;
                    JsResult jsResult = (JsResult) this.second;
                    // Records through the shared Ref that the JavaScript dialog got an answer,
                    // before the result is released.
                    answerFlag.element = true;
                    jsResult.confirm();
                    return;
                case 3:
                    Ref.BooleanRef answerFlag2 = (Ref.BooleanRef) this.first;
                    JsResult jsResult2 = (JsResult) this.second;
                    answerFlag2.element = true;
                    jsResult2.cancel();
                    return;
                default:
                    EditText input = (EditText) this.first;
                    ProbeFragment probeFragment = (ProbeFragment) this.second;
                    Editable text = input.getText();
                    // A null Editable yields null here, which the next line turns into an empty
                    // string, so config is never null.
                    String stripProfileNames = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
                    String config = stripProfileNames != null ? stripProfileNames : "";
                    // input that already looks like a profile is used as typed
                    boolean isRawJson = StringsKt.startsWith(config, "{", false) && StringsKt.contains((CharSequence) config, (CharSequence) "\"domains\"", false);
                    // Example: '{"domains":[]}' is kept as typed, while 'abc' or '{}' is replaced
                    // by a default profile built from BypassConfig's strategy JSON and blocked
                    // host list, plus a control host, a 3000 timeout and volume settings.
                    if (!isRawJson) {
                        List list = BypassConfig.blockedHosts;
                        config = new JSONObject().put("profile", new JSONObject(BypassConfig.strategyJson)).put("domains", new JSONArray((Collection) BypassConfig.blockedHosts)).put("control", "www.google.com").put("timeout_ms", 3000).put("volume_url", "https://i.ytimg.com/vi/aqz-KE-bpKQ/maxresdefault.jpg").put("volume_secs", 10).toString();
                    }
                    // The application context is taken before the thread starts, so the worker
                    // holds that context rather than the fragment itself.
                    Context applicationContext = probeFragment.requireContext().getApplicationContext();
                    String notice;
                    if (isRawJson) {
                        notice = "Профиль вставлен вручную";
                    } else {
                        notice = "Профиль по умолчанию";
                    }
                    DialogState dialogState = new DialogState(notice, null, null, null, null, 2200L);
                    DialogStageHub.show(dialogState);
                    // Fragment state is reset before the thread starts: probing turns true, the
                    // last message is cleared and the previous handle dropped.
                    probeFragment.probing.setValue(Boolean.TRUE);
                    probeFragment.lastMessage.setValue("");
                    probeFragment.probeHandle = null;
                    DialogStageHub.show(new DialogState("Проба запущена, 1–2 минуты…", null, null, null, null, 2200L));
                    // CustomEventBus with kind 5 gets the config string, context and fragment; as
                    // a daemon the thread will not keep the JVM alive.
                    Thread thread = new Thread(new CustomEventBus((Object) config, (Object) applicationContext, (int) 5, (Object) probeFragment), "DesyncProbe");
                    thread.setDaemon(true);
                    thread.start();
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies Java's flow
            // rules.
            throw sneakyThrow(thrown);
        }
    }
}

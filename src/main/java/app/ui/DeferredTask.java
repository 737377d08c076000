/*
 * Runnable that bundles four untyped values and an arity code that picks its job. Code 0 routes an
 * event to its registered backend, persists the decorated event inside a critical section and
 * reports the outcome to a callback. Code 1 forwards to the main activity's tab switch. Code 3
 * gathers the desync status and the route mode, then posts a code-4 task to the panel; any other
 * code applies those results to the fragment.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.LinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

import ru.telviren.android.activity.MainActivity;
import ru.telviren.android.backend.XrayBackend;

public final class DeferredTask implements Runnable {
    public final int $arity;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DeferredTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.$arity = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        Integer num = null;
        switch (this.$arity) {
            case 0:
                // For code 0, first is the scheduler, second the event context, third the callback
                // and fourth the event.
                EventContext eventContext = (EventContext) this.second;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                EventRecord event = (EventRecord) this.fourth;
                EventScheduler scheduler = (EventScheduler) this.first;
                scheduler.getClass();
                Logger logger = EventScheduler.LOGGER;
                try {
                    EventBackend backend = scheduler.backendRegistry.get(eventContext.backendName);
                    // An unknown backend name is reported to the callback as an
                    // IllegalArgumentException instead of being thrown.
                    if (backend == null) {
                        String str = "Transport backend '" + eventContext.backendName + "' is not registered";
                        logger.warning(str);
                        callback.onError(new IllegalArgumentException(str));
                    } else {
                        EventRecord decorated = ((DecoratingBackend) backend).decorate(event);
                        CriticalSectionGuard guard = scheduler.guard;
                        ((EventStore) guard).runCriticalSection(new PersistEventTask(scheduler, eventContext, 0, decorated));
                        // A null error tells the callback that scheduling succeeded; this call
                        // runs after the critical section returns.
                        callback.onError(null);
                    }
                    break;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onError(e);
                }
                break;
            case 1:
                MainActivity.selectTabFragment((MainActivity) this.first, (androidx.fragment.app.Fragment) this.second, (List) this.third, (String) this.fourth);
                break;
            case 3:
                Intrinsics.checkNotNullParameter((PeriodicTask) this.first, "");
                TunnelListFragment tunnelViewModel = (TunnelListFragment) this.second;
                Intrinsics.checkNotNullParameter(tunnelViewModel, "");
                LinearLayout linearLayout = (LinearLayout) this.fourth;
                Intrinsics.checkNotNullParameter(linearLayout, "$panel");
                Object obj;
                // A failing stats call becomes a failure result and then null, so the later steps
                // treat it like absent data.
                try {
                    obj = XrayBackend.desyncStatsData();
                } catch (Throwable th3) {
                    obj = ResultKt.createFailure(th3);
                }
                if (obj instanceof Failure) {
                    obj = null;
                }
                String str5 = (String) obj;
                StatusReport desyncState = tunnelViewModel.findDesyncState(str5);
                JSONObject json;
                // Live stats count only when they parse as a JSON object that has an "enabled"
                // key; otherwise json stays null and the stored setting decides.
                if (str5 != null) {
                    Object parsed;
                    try {
                        parsed = new JSONObject(str5);
                    } catch (Throwable th4) {
                        parsed = ResultKt.createFailure(th4);
                    }
                    json = (JSONObject) (parsed instanceof Failure ? null : parsed);
                    if (json == null || !json.has("enabled")) {
                        json = null;
                    }
                } else {
                    json = null;
                }
                Context context2 = (Context) this.third;
                Intrinsics.checkNotNull(context2);
                JSONObject storedStandalone = SubscriptionRegistry.getStoredStandalone(context2);
                // 0 = off, 1 = on, 2 = always standalone
                Integer storedMode;
                // Stored config maps to a mode: enabled false gives 0, enabled with a standalone
                // mode of "always" gives 2, and any other enabled form gives 1; no stored config
                // gives null.
                if (storedStandalone != null) {
                    int mode;
                    if (!storedStandalone.optBoolean("enabled", false)) {
                        mode = 0;
                    } else {
                        JSONObject standalone = storedStandalone.optJSONObject("standalone");
                        mode = Intrinsics.areEqual(standalone != null ? standalone.optString("mode") : null, "always") ? 2 : 1;
                    }
                    storedMode = mode;
                } else {
                    storedMode = null;
                }
                // Live stats override the stored mode. For example, stored
                // {"enabled":true,"standalone":{"mode":"always"}} gives 2, but live
                // {"enabled":true,"standalone":false} changes it to 1. Live {"enabled":false}
                // gives 0 only when a stored config exists, and null otherwise.
                if (json != null) {
                    if (!json.optBoolean("enabled")) {
                        if (storedMode != null) {
                            num = 0;
                        }
                    } else {
                        num = Integer.valueOf(json.optBoolean("standalone") ? 2 : 1);
                    }
                    storedMode = num;
                }
                // The result is posted to the panel, so the fragment's views are touched from the
                // panel's message queue.
                linearLayout.post(new DeferredTask(tunnelViewModel, linearLayout, desyncState, storedMode, 4));
                break;
            default:
                TunnelListFragment tunnelViewModel2 = (TunnelListFragment) this.first;
                LinearLayout linearLayout2 = (LinearLayout) this.second;
                StatusReport statusReport = (StatusReport) this.third;
                Integer num2 = (Integer) this.fourth;
                Intrinsics.checkNotNullParameter(tunnelViewModel2, "");
                Intrinsics.checkNotNullParameter(linearLayout2, "$panel");
                Intrinsics.checkNotNullParameter(statusReport, "");
                // Drops the results if the fragment is detached or if its alert container is now a
                // different panel.
                if (tunnelViewModel2.isAdded() && tunnelViewModel2.alertBottomContainer == linearLayout2) {
                    tunnelViewModel2.bindDesyncState(statusReport);
                    // setRouteMode is called only when the mode really changed, and a change to or
                    // from null counts.
                    if (!Intrinsics.areEqual(num2, tunnelViewModel2.routeMode)) {
                        tunnelViewModel2.setRouteMode(num2);
                    }
                    break;
                }
                break;
        }
    }
}

package app.ui;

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
                EventContext eventContext = (EventContext) this.second;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                EventRecord event = (EventRecord) this.fourth;
                EventScheduler scheduler = (EventScheduler) this.first;
                scheduler.getClass();
                Logger logger = EventScheduler.LOGGER;
                try {
                    EventBackend backend = scheduler.backendRegistry.get(eventContext.backendName);
                    if (backend == null) {
                        String str = "Transport backend '" + eventContext.backendName + "' is not registered";
                        logger.warning(str);
                        callback.onError(new IllegalArgumentException(str));
                    } else {
                        EventRecord decorated = ((DecoratingBackend) backend).decorate(event);
                        CriticalSectionGuard guard = scheduler.guard;
                        ((EventStore) guard).runCriticalSection(new PersistEventTask(scheduler, eventContext, 0, decorated));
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
            case 2:
                String str2 = (String) this.first;
                String str3 = (String) this.second;
                Date date = (Date) this.third;
                Context context = (Context) this.fourth;
                Intrinsics.checkNotNullParameter(str3, "$event");
                Intrinsics.checkNotNullParameter(date, "");
                LogManager logManager = LogManager.INSTANCE;
                try {
                    HashMap map = LogManager.pending;
                    Object obj2 = map.get(str3);
                    if (obj2 == null) {
                        EventCounter created = new EventCounter();
                        created.windowStart = 0L;
                        created.count = 0;
                        created.skipped = 0;
                        obj2 = created;
                        map.put(str3, obj2);
                    }
                    EventCounter counter = (EventCounter) obj2;
                    // At most 15 entries per event and minute; further ones are only counted
                    if (date.getTime() - counter.windowStart >= 60000 || date.getTime() < counter.windowStart) {
                        counter.windowStart = date.getTime();
                        counter.count = 0;
                    }
                    if (counter.count >= 15 && !str3.equals("desync_snap")) {
                        counter.skipped++;
                    } else {
                        counter.count++;
                        File file = new File(context.getFilesDir(), "support_logs");
                        file.mkdirs();
                        LogManager.deleteOldLogs(file);
                        String strFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
                        StringBuilder sb = new StringBuilder();
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String str4 = (String) entry.getKey();
                            EventCounter other = (EventCounter) entry.getValue();
                            if (!Intrinsics.areEqual((Object) str4, (Object) str3) && other.skipped > 0) {
                                sb.append(strFormat);
                                sb.append(' ');
                                sb.append(str4);
                                sb.append(" skipped=");
                                sb.append(other.skipped);
                                sb.append('\n');
                                other.skipped = 0;
                            }
                        }
                        sb.append(strFormat);
                        sb.append(' ');
                        sb.append(str3);
                        if (str2 != null && str2.length() != 0) {
                            sb.append(' ');
                            sb.append(str2);
                        }
                        if (counter.skipped > 0) {
                            sb.append(" skipped=");
                            sb.append(counter.skipped);
                            counter.skipped = 0;
                        }
                        sb.append('\n');
                        String string = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                        File file2 = new File(file, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".log");
                        FileUtils.appendText(file2, string);
                        LogManager.trimLogFile(file2, date);
                        String strCategorize = LogShipper.categorize(str3);
                        long time = date.getTime();
                        if (LogShipper.appContext == null) {
                            LogShipper.initialize(context);
                        }
                        try {
                            LogOutbox logOutbox = LogShipper.logStore;
                            if (logOutbox != null) {
                                logOutbox.append(time, strCategorize, str3, LogDetails.from(str2));
                                break;
                            }
                        } catch (Throwable th) {
                            ResultKt.createFailure(th);
                        }
                    }
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                break;
            case 3:
                Intrinsics.checkNotNullParameter((PeriodicTask) this.first, "");
                TunnelViewModel tunnelViewModel = (TunnelViewModel) this.second;
                Intrinsics.checkNotNullParameter(tunnelViewModel, "");
                LinearLayout linearLayout = (LinearLayout) this.fourth;
                Intrinsics.checkNotNullParameter(linearLayout, "$panel");
                Object obj;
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
                linearLayout.post(new DeferredTask(tunnelViewModel, linearLayout, desyncState, storedMode, 4));
                break;
            default:
                TunnelViewModel tunnelViewModel2 = (TunnelViewModel) this.first;
                LinearLayout linearLayout2 = (LinearLayout) this.second;
                StatusReport statusReport = (StatusReport) this.third;
                Integer num2 = (Integer) this.fourth;
                Intrinsics.checkNotNullParameter(tunnelViewModel2, "");
                Intrinsics.checkNotNullParameter(linearLayout2, "$panel");
                Intrinsics.checkNotNullParameter(statusReport, "");
                if (tunnelViewModel2.isAdded() && tunnelViewModel2.alertBottomContainer == linearLayout2) {
                    tunnelViewModel2.bindDesyncState(statusReport);
                    if (!Intrinsics.areEqual(num2, tunnelViewModel2.routeMode)) {
                        tunnelViewModel2.setRouteMode(num2);
                    }
                    break;
                }
                break;
        }
    }
}

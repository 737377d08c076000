/*
 * Counts and writes one support-log line for an event, then passes the event to LogShipper's
 * outbox. Per-event EventCounter entries live in the shared LogManager.pending map. Lines go to
 * one file per calendar day under the app's support_logs folder: LogManager.deleteOldLogs is
 * called on that folder before each write, and LogManager.trimLogFile on the day's file after it.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Appends one event line to the day's support log, run on LogManager's executor. Each event name
 * gets at most 15 lines a minute; the lines it skipped are counted and reported with the next one.
 */
public final class LogWriteTask implements Runnable {
    /**
     * The optional detail text; second holds the event name, third its Date and fourth the
     * Context.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public LogWriteTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        String str2 = (String) this.first;
        String str3 = (String) this.second;
        Date date = (Date) this.third;
        Context context = (Context) this.fourth;
        // A null event name or date throws here, before the try block that catches every later
        // failure.
        Intrinsics.checkNotNullParameter(str3, "$event");
        Intrinsics.checkNotNullParameter(date, "");
        LogManager logManager = LogManager.INSTANCE;
        try {
            HashMap map = LogManager.pending;
            Object obj2 = map.get(str3);
            // A new counter's window start of zero is more than a minute before any real time, so
            // its first event opens a fresh window.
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
                // The window also restarts when the time is earlier than its start, as after a
                // clock change. Example: a window opens at 10:00:00 and fills with 15 lines;
                // events at 10:00:30 and 10:00:40 are only counted (skipped=2), and one at
                // 10:01:05 opens a new window and is written with skipped=2.
                counter.windowStart = date.getTime();
                counter.count = 0;
            }
            // desync_snap is never held back by the cap.
            if (counter.count >= 15 && !str3.equals("desync_snap")) {
                counter.skipped++;
            } else {
                counter.count++;
                File file = new File(context.getFilesDir(), "support_logs");
                file.mkdirs();
                LogManager.deleteOldLogs(file);
                String strFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
                StringBuilder sb = new StringBuilder();
                // Ahead of this event's own line, every other event with skipped lines gets a line
                // carrying its count, which is then reset.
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
                // Detail text is added only when it is non-empty; null and empty both give the
                // bare event name.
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
                // Timestamps and the daily file name use the device's default time zone, with
                // digits formatted for Locale.US.
                File file2 = new File(file, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".log");
                FilesKt.appendText(file2, string, Charsets.UTF_8);
                LogManager.trimLogFile(file2, date);
                String strCategorize = LogShipper.categorize(str3);
                long time = date.getTime();
                if (LogShipper.appContext == null) {
                    LogShipper.initialize(context);
                }
                try {
                    LogOutbox logOutbox = LogShipper.logStore;
                    if (logOutbox != null) {
                        logOutbox.append(time, strCategorize, str3, str2 != null ? str2 : "");
                        return;
                    }
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        } catch (Throwable th2) {
            // Any failure in counting, writing or shipping is wrapped in a Result that is
            // discarded, so the line is lost without notice.
            ResultKt.createFailure(th2);
        }
    }
}

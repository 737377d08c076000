/*
 * Writes support log events to files on one background thread, keeps the log files within age and
 * size limits, and builds the plain-text support report from them. logEvent queues a write task on
 * the single-thread executor, so writes run one at a time in the order they were submitted.
 * deleteOldLogs and trimLogFile keep the files bounded, and formatLogLines orders their lines by
 * timestamp. buildSupportReport joins the files under an identity and device header. exportLogs
 * queues a few last entries, waits for the queue to drain and then builds the report.
 */
package app.ui;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import ru.telviren.android.api.security.VendorIDManager;
import ru.telviren.android.backend.XrayBackend;

public final class LogManager {
    /**
     * Written after the timestamp on the header line of a trimmed file; formatLogLines looks for
     * it at offset 20.
     */
    private static final String TRIMMED_MARKER = "log_trimmed";
    public static final LogManager INSTANCE = new LogManager();
    // Frequent events whose lines are dropped first when a log file is trimmed
    public static final Set EVENT_NAMES = SetsKt.setOf(new String[]{"vpn_traffic", "network_lost", "network_restored", "vpn_verified",
            ""});
    /**
     * A single worker thread, so log writes never run in parallel and a task submitted later
     * finishes only after all earlier ones.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "support-log"));
    public static final HashMap pending = new HashMap<>();

    // Deletes log files older than 30 days and those beyond a 1 MiB total; the first file in sort order
    // is only removed for its age.
    public static void deleteOldLogs(File logDir) {
        try {
            long jCurrentTimeMillis = System.currentTimeMillis() - 2592000000L;
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            File[] fileArrListFiles = logDir.listFiles(file -> file.isFile() && file.getName().endsWith(".log"));
            if (fileArrListFiles != null) {
                // Newest first: names in yyyy-MM-dd form sort by date, so the size budget goes to
                // the most recent files.
                Iterator it = ((Iterable) ArraysKt.sortedWith(fileArrListFiles, (a, b) -> b.getName().compareTo(a.getName()))).iterator();
                // Remaining size budget. A file that is kept subtracts its length; a deleted file
                // leaves the budget unchanged. With files of 600, 500 and 300 KiB, the first
                // leaves 424 KiB, the 500 KiB file is deleted and the 300 KiB file is kept.
                long j = 1048576L;
                int i2 = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int i3 = i2 + 1;
                    Object parsedTime = null;
                    if (i2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    File file = (File) next;
                    Object objCreateFailure2;
                    try {
                        String name = file.getName();
                        Date dateParse = simpleDateFormat.parse(StringsKt.removeSuffix(name, (CharSequence) ".log"));
                        if (dateParse != null) {
                            objCreateFailure2 = dateParse.getTime();
                        } else {
                            objCreateFailure2 = null;
                        }
                    } catch (Throwable th) {
                        objCreateFailure2 = ResultKt.createFailure(th);
                    }
                    // A name that isn't a date gives null, so that file is judged only by size.
                    if (!(objCreateFailure2 instanceof Result.Failure)) {
                        parsedTime = objCreateFailure2;
                    }
                    Long l = (Long) parsedTime;
                    long length = file.length();
                    // If the first file is over 1 MiB the budget goes negative, and every later
                    // file is then deleted.
                    if (l != null && l < jCurrentTimeMillis || i2 > 0 && length > j) {
                        file.delete();
                    } else {
                        j -= length;
                    }
                    i2 = i3;
                }
            }
        } catch (Throwable th2) {
            // Any failure is swallowed, so cleanup never throws to the caller.
            ResultKt.createFailure(th2);
        }
    }

    /**
     * Queues one event line; a null or non-positive timestamp means the current time. Only the
     * application context is handed to the task.
     */
    public static final void logEvent(Context context, String eventName, String message, Long timestampMs) {
        Context applicationContext = context.getApplicationContext();
        Date date = timestampMs != null && timestampMs.longValue() > 0L ? new Date(timestampMs.longValue()) : new Date();
        LogWriteTask task = new LogWriteTask(message, eventName, date, applicationContext, 2);
        executor.execute(task);
    }

    public static void logEvent$default(Context context, String eventName, String message, int mask) {
        // Bit 4 of mask drops the message, and the timestamp is always null. exportLogs passes 8,
        // and 8 & 4 is 0, so its message is kept.
        logEvent(context, eventName, (mask & 4) != 0 ? null : message, null);
    }

    // Sorts log lines by timestamp; lines without a timestamp stay with the entry above them
    public static String formatLogLines(String raw) {
        // Empty input is returned unchanged.
        if (raw.length() == 0) {
            return raw;
        }
        Iterable listSplit = StringsKt.lines(raw);
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(listSplit, 10));
        String str = "";
        int i = 0;
        for (Object obj : listSplit) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str2 = (String) obj;
            boolean z = false;
            // A line counts as timestamped when it has at least 19 chars with '-' at 4, ' ' at 10
            // and ':' at 13, which is the yyyy-MM-dd HH:mm:ss shape.
            if (str2.length() >= 19 && str2.charAt(4) == '-' && str2.charAt(10) == ' ' && str2.charAt(13) == ':') {
                z = true;
            }
            // A trimmed-file header is keyed by its 10-character date part instead of its full
            // timestamp.
            if (z && StringsKt.startsWith(str2, TRIMMED_MARKER, 20, false)) {
                String strSubstring = str2.substring(0, 10);
                str = strSubstring.concat("");
            } else if (z) {
                str = str2.substring(0, 19);
            }
            // Each line takes the key of the latest timestamped line at or above it, plus its own
            // index, so continuation lines stay under their entry.
            arrayList.add(new Triple(str, Integer.valueOf(i), str2));
            i = i2;
        }
        // Sorts by key, then by original index so that lines with equal keys keep their file
        // order; the result is joined with newlines.
        return CollectionsKt.joinToString((Iterable<Triple>) CollectionsKt.sortedWith(arrayList,
                ComparisonsKt.compareBy(entry -> (String) ((Triple) entry).getFirst(), entry -> (Integer) ((Triple) entry).getSecond())), "\n", "", "", -1, "...", entry -> (String) entry.getThird());
    }

    // Shrinks a log file larger than 256 KiB to about 192 KiB, dropping the oldest frequent-event lines first
    public static void trimLogFile(File logFile, Date now) throws IOException {
        int i = 0;
        // Files of 256 KiB or less are left alone.
        if (logFile.length() <= 262144L) {
            return;
        }
        // Empty lines are dropped and never written back.
        Iterable lines = SequencesKt.toList(StringsKt.lineSequence(FilesKt.readText(logFile, Charsets.UTF_8)));
        ArrayList list = new ArrayList<>();
        for (Object line : lines) {
            if (((String) line).length() > 0) {
                list.add(line);
            }
        }
        int size = list.size();
        boolean[] isEvent = new boolean[size];
        for (int i1 = 0; i1 < size; i1++) {
            // The third space-separated token is the event name; only lines whose name is in
            // EVENT_NAMES can be dropped for budget.
            String eventName = (String) CollectionsKt.getOrNull(StringsKt.split((String) list.get(i1), new char[]{' '}, false, 4), 2);
            if (eventName == null) {
                eventName = "";
            }
            isEvent[i1] = EVENT_NAMES.contains(eventName);
        }
        int size1 = list.size();
        // The 192 KiB target is counted as characters plus one per newline; every non-event line
        // is charged against it first.
        int budget = 196608;
        for (int i2 = 0; i2 < size1; i2++) {
            if (!isEvent[i2]) {
                budget -= ((String) list.get(i2)).length() + 1;
            }
        }
        boolean[] keep = new boolean[list.size()];
        // Walks from newest to oldest, keeping every non-event line and each event line that still
        // fits, so the oldest events go first. With 10 KiB of budget left and event lines of 4
        // KiB, only the last two events are kept.
        int i2 = list.size() - 1;
        if (i2 >= 0) {
            while (true) {
                int i3 = i2 - 1;
                if (!isEvent[i2]) {
                    keep[i2] = true;
                } else if (budget >= ((String) list.get(i2)).length() + 1) {
                    budget -= ((String) list.get(i2)).length() + 1;
                    keep[i2] = true;
                }
                if (i3 < 0) {
                    break;
                }
                i2 = i3;
            }
        }
        // If the non-event lines alone overflow the target, kept lines are dropped starting from
        // the oldest until the budget is zero or above.
        if (budget < 0) {
            int size2 = list.size();
            for (int i3 = 0; i3 < size2; i3++) {
                if (keep[i3]) {
                    budget = ((String) list.get(i3)).length() + 1 + budget;
                    keep[i3] = false;
                    if (budget >= 0) {
                        break;
                    }
                }
            }
        }
        StringBuilder sbM = new StringBuilder();
        // New header line: the given time, then the trimmed marker, in the form formatLogLines
        // recognizes.
        sbM.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        sbM.append(" log_trimmed\n");
        int size2 = list.size();
        for (; i < size2; i++) {
            if (keep[i]) {
                sbM.append((String) list.get(i));
                sbM.append('\n');
            }
        }
        String string = sbM.toString();
        // Overwrites the file in UTF-8 with the header and the kept lines, each ending in a
        // newline.
        FilesKt.writeText(logFile, string, Charsets.UTF_8);
    }

    /**
     * Builds the report from an ID line ("unknown" when the ID lookup fails or returns null), an
     * app and device line, a build line, and then every .log file under files/support_logs. The
     * files are read in name order, joined without separators and sorted by formatLogLines. Any
     * other failure gives just "ID: unknown".
     */
    public static String buildSupportReport(Context context) {
        Object stringPlus;
        try {
            Object userId;
            try {
                Context applicationContext = context.getApplicationContext();
                userId = VendorIDManager.Companion.getInstance(applicationContext).getVendorID();
            } catch (Throwable th) {
                userId = ResultKt.createFailure(th);
            }
            String id = (String) (userId instanceof Result.Failure ? null : userId);
            String strOrUnknown = id == null ? "unknown" : id;
            String appInfo = "App: Android 3.6.9 (98), OS " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " "
                    + Build.MODEL;
            File[] files = new File(context.getApplicationContext().getFilesDir(), "support_logs")
                    .listFiles(file -> file.isFile() && file.getName().endsWith(".log"));
            stringPlus = "" + strOrUnknown + "\n" + appInfo + "\nBuild: 84020a7f 03.12.2026 22:46 release\n" + formatLogLines(files != null
                    ? CollectionsKt.joinToString(ArraysKt.sortedWith(files, (a, b) -> a.getName().compareTo(b.getName())), "", "", "",
                    -1, "...", file -> FilesKt.readText(file, Charsets.UTF_8)) : "");
        } catch (Throwable th) {
            stringPlus = ResultKt.createFailure(th);
        }
        return (String) (stringPlus instanceof Result.Failure ? "ID: unknown\n" : stringPlus);
    }

    public static String exportLogs(Context context) {
        try {
            // Each step has its own try, so one failure doesn't stop the remaining steps or the
            // report.
            XrayBackend.desyncFlushReport("export");
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        try {
            ((ru.telviren.android.Application) context.getApplicationContext()).logEnvironment();
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        try {
            // Queued before the wait below, so it is written before the report reads the files
            // unless the wait times out.
            logEvent$default(context, "network_signal", String.valueOf(DeviceInfo.networkType(context)), 8);
        } catch (Throwable th3) {
            ResultKt.createFailure(th3);
        }
        try {
            // Waits for queued log writes to finish
            executor.submit(() -> { }).get(3L, TimeUnit.SECONDS);
        } catch (Throwable th4) {
            ResultKt.createFailure(th4);
        }
        return buildSupportReport(context);
    }
}

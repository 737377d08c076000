/*
 * Downloads an APK update into the app cache and installs it through a PackageInstaller session,
 * publishing progress and failures on a shared StateFlow. startDownload records the request in
 * static fields and starts a download coroutine on an IO scope; downloadApk streams the body to a
 * cache file, checking for cancellation between chunks and emitting Downloading states. installApk
 * copies a file into a new install session and commits it with a broadcast to ApkInstallReceiver.
 * From the NeedsPermission state, resumePendingDownload repeats the remembered request once
 * unknown-source installs are allowed. publishError clears cached APKs and emits Failed with a
 * growing failure count.
 */
package app.ui;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.telviren.android.util.ApkInstallReceiver;

public final class UpdateInstaller {
    /**
     * Application context from the last startDownload; clearCachedApks does nothing while it is
     * null.
     */
    public static volatile Context appContext;
    /**
     * Last request, kept so resumePendingDownload can repeat it with the same arguments.
     */
    public static volatile String pendingUrl;
    public static volatile int pendingVersion;
    public static volatile Long pendingFileSize;
    /**
     * Incremented by every publishError and carried in Failed; nothing here resets it.
     */
    public static volatile int failureCount = 0;

    /**
     * Starts as UpdateCancelled; readers get it through progressHolder.
     */
    public static final MutableStateFlow<UpdateState> progressState = StateFlowKt.MutableStateFlow(UpdateCancelled.INSTANCE);

    public static final StateFlow<UpdateState> progressHolder = FlowKt.asStateFlow(progressState);

    /** The installer session of the update being installed; 0 when none. */
    public static volatile int sessionId;

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the IO dispatcher suits the
     * blocking network and file work.
     */
    public static final kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getIO()));
    /**
     * Last started download job; an active one blocks new starts and downloadApk polls it for
     * cancellation.
     */
    public static Job downloadJob;

    /**
     * Created on first use and shared by every download.
     */
    public static final kotlin.Lazy<OkHttpClient> apiClient = LazyKt.lazy(OkHttpClient::new);

    /**
     * Builds the cache path: update.apk when versionCode is not positive, else the version plus
     * the url hash in hex. Example: version 42 with a url hash of 255 gives update-42-ff.apk; a
     * negative hash prints as eight unsigned hex digits.
     */
    public static File cacheFileFor(Context context, int versionCode, String url) {
        if (versionCode <= 0) return new File(context.getCacheDir(), "update.apk");
        String urlKey = Integer.toHexString(url.hashCode());
        return new File(context.getCacheDir(), ("update-" + versionCode + "-" + urlKey + ".apk"));
    }

    public static void startDownload(Context context, String url, int versionCode, Long fileSize) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        // Ignores the call while a download is still running, so a second call does not start a
        // parallel one.
        if (downloadJob != null) {
            //noinspection DataFlowIssue
            if (downloadJob.isActive()) return;
        }
        // Also ignores it while an install is awaiting confirmation.
        if (progressState.getValue() instanceof ConfirmingInstall) return;
        // Stores the application context, not the caller's context, in the static field.
        Context applicationContext = appContext = context.getApplicationContext();
        pendingUrl = url;
        pendingVersion = versionCode;
        pendingFileSize = fileSize;
        downloadJob = new UpdateDownloadLambda(applicationContext, versionCode, url, fileSize).start(scope);
    }

    public static void resumePendingDownload(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Resumes only from NeedsPermission, only if on API 26+ this app may request package
        // installs, and only with a non-blank remembered url.
        if (!(progressState.getValue() instanceof NeedsPermission)) return;
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) return;
        String url = pendingUrl;
        if (url == null || StringsKt.isBlank(url)) return;
        startDownload(context, url, pendingVersion, pendingFileSize);
    }

    public static void openInstallSourceSettings(Context context, String source) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The unknown-sources settings screen exists from API 26, so older versions do nothing.
        if (Build.VERSION.SDK_INT < 26) return;
        AnalyticsLogger.addCustomKey("surface", source);
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK, required when context is not an activity.
        intent.addFlags(268435456);
        // A failure to open the screen is swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the request synchronously on the calling thread and throws IOException for a
     * non-success status, a missing body or an empty file; the response is closed on every path.
     */
    public static final File downloadApk(Context context, int versionCode, String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Response httpResponse = apiClient.getValue().newCall(request).execute();
        File dest;
        try {
            if (!httpResponse.isSuccessful()) {
                throw new IOException("Сервер вернул " + httpResponse.code());
            }
            ResponseBody body = httpResponse.body();
            if (body == null) throw new IOException("Пустой ответ сервера");

            // -1 when the server sends no length; progress then reports bytes only.
            long totalBytes = body.contentLength();
            dest = cacheFileFor(context, versionCode, url);
            // Удаляем из кэша файлы, отобранные фильтром
            try {
                // Deletes every other update*.apk in the cache, keeping only the target; errors
                // here are ignored so cleanup cannot stop the download.
                File[] old = context.getCacheDir().listFiles(f -> !f.equals(dest) && f.getName().startsWith("update") && f.getName().endsWith(".apk"));
                if (old != null) for (File f : old) f.delete();
            } catch (Exception ignored) {}
            if (dest.exists()) dest.delete();
            InputStream input = body.byteStream();
            try {
                FileOutputStream output = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[65536]; // 64 КБ
                    long downloadedBytes = 0L;
                    // -2 differs from any percentage and from -1, so the first chunk always
                    // publishes progress.
                    int lastPct = -2;
                    while (true) {
                        Job job = downloadJob;
                        // ensureActive throws CancellationException once the job is cancelled,
                        // ending the download between chunks.
                        if (job != null) JobKt.ensureActive(job);
                        int read = input.read(buffer);
                        if (read == -1) break;

                        output.write(buffer, 0, read);
                        downloadedBytes += read;
                        if (totalBytes > 0) {
                            // Multiplying in long before dividing avoids overflow. Example:
                            // 3,000,000 of 10,000,000 bytes gives 30; a state is published only
                            // when the percentage changes.
                            int pct = (int) ((downloadedBytes * 100) / totalBytes);
                            if (pct != lastPct) {
                                lastPct = pct;
                                progressState.setValue(new Downloading(downloadedBytes, totalBytes, lastPct));
                            }
                        } else {
                            progressState.setValue(new Downloading(downloadedBytes, -1, -1));
                        }
                    }
                    output.flush();
                } catch (Throwable th) {
                    // Closes the stream with the original error attached, then rethrows it.
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        kotlin.io.CloseableKt.closeFinally(output, th);
                        throw th2;
                    }
                }
                kotlin.io.CloseableKt.closeFinally(output, null);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    kotlin.io.CloseableKt.closeFinally(input, th3);
                    throw th4;
                }
            }
            kotlin.io.CloseableKt.closeFinally(input, null);
            // A zero-length file counts as failure even after a successful status.
            if (dest.length() <= 0L) {
                throw new IOException("Скачан пустой файл");
            }
            AnalyticsLogger.addCustomKey("bytes", String.valueOf(dest.length()));
        } catch (Throwable th) {
            kotlin.io.CloseableKt.closeFinally(httpResponse, th);
            throw th;
        }
        kotlin.io.CloseableKt.closeFinally(httpResponse, null);
        return dest;
    }

    public static void clearCachedApks() {
        try {
            Context context = appContext;
            File dir = context != null ? context.getCacheDir() : null;
            if (dir != null) {
                File[] files = dir.listFiles(f -> f.getName().startsWith("update") && f.getName().endsWith(".apk"));
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the file into a new full-install session under the name update.apk, syncs it and
     * commits; the outcome arrives later as a broadcast, not as a return value.
     */
    public static final void installApk(Context context, File file) throws IOException {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        Intrinsics.checkNotNullExpressionValue(packageInstaller, "getPackageInstaller(...)");
        
        int sessionId = packageInstaller.createSession(new PackageInstaller.SessionParams(1));
        // Recorded before anything is written, so the field names this session even if copying
        // fails.
        UpdateInstaller.sessionId = sessionId;
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        try {
            OutputStream out = session.openWrite("update.apk", 0, file.length());
            try {
                InputStream in = new FileInputStream(file);
                try {
                    Intrinsics.checkNotNull(out);
                    ByteStreamsKt.copyTo(in, out, 8192);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        kotlin.io.CloseableKt.closeFinally(in, th);
                        throw th2;
                    }
                }
                kotlin.io.CloseableKt.closeFinally(in, null);
                // fsync flushes the written bytes to the session before the stream is closed and
                // the session committed.
                session.fsync(out);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    kotlin.io.CloseableKt.closeFinally(out, th3);
                    throw th4;
                }
            }
            kotlin.io.CloseableKt.closeFinally(out, null);
            Intent statusIntent = new Intent(context, ApkInstallReceiver.class);
            // Explicit component, action and package keep the status broadcast inside this app.
            statusIntent.setAction("ru.telviren.android.APK_INSTALL_STATUS");
            statusIntent.setPackage(context.getPackageName());
            int flags = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
            // FLAG_MUTABLE on API 31+, where a mutability flag is required, lets the installer add
            // status extras; sessionId as request code keeps PendingIntents of different sessions
            // apart.
            android.app.PendingIntent pi = android.app.PendingIntent.getBroadcast(
                    context, sessionId, statusIntent, flags);
            session.commit(pi.getIntentSender());
        } catch (Throwable th5) {
            kotlin.io.CloseableKt.closeFinally(session, th5);
            throw th5;
        }
        // The session is closed after commit as well as on failure.
        kotlin.io.CloseableKt.closeFinally(session, null);
    }

    /**
     * Records the reason as a custom analytics key before publishing the failure.
     */
    public static void reportError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AnalyticsLogger.addCustomKey("reason", message);
        publishError(message);
    }

    /**
     * Deletes cached APKs, then publishes Failed with the new count. Example: the second failure
     * emits Failed(message, 2).
     */
    public static void publishError(String message) {
        clearCachedApks();
        failureCount++;
        progressState.setValue(new Failed(message, failureCount));
    }
}

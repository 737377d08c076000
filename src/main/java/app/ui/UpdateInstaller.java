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

import ru.telviren.android.util.ApkInstallReceiver;

public final class UpdateInstaller {
    public static volatile Context appContext;
    public static volatile String pendingUrl;
    public static volatile int pendingVersion;
    public static volatile Long pendingFileSize;
    public static volatile int failureCount = 0;

    public static final MutableStateFlow progressState = StateFlowKt.MutableStateFlow(UpdateCancelled.INSTANCE);

    public static final ProgressHolder progressHolder = new ProgressHolder(progressState);

    public static final CoroutineScope4 scope = BackPressHelper.createScope(VpnUtils.combine(TextBindingAdapter.createJob(), on.b));
    public static AlertTimerJob downloadJob;

    public static final SafeLazy apiClient = AvatarParser.lazy(Initializers.HTTP_CLIENT);

    public static File cacheFileFor(Context context, int versionCode, String url) {
        if (versionCode <= 0) return new File(context.getCacheDir(), "update.apk");
        String urlKey = Integer.toHexString(url.hashCode());
        return new File(context.getCacheDir(), ("update-" + versionCode + "-" + urlKey + ".apk"));
    }

    public static void startDownload(Context context, String url, int versionCode, Long fileSize) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(url, "url");
        if (downloadJob != null) {
            //noinspection DataFlowIssue
            if (downloadJob.isActive()) return;
        }
        if (progressState.getValue() instanceof DefaultHolder2) return;
        Context applicationContext = appContext = context.getApplicationContext();
        pendingUrl = url;
        pendingVersion = versionCode;
        pendingFileSize = fileSize;
        downloadJob = zb.H(scope, null, 0, new UpdateDownloadLambda(applicationContext, versionCode, url, fileSize, null), 3);
    }

    public static void resumePendingDownload(Context context) {
        NullChecks.checkParameter(context, "context");
        if (!(progressState.getValue() instanceof DefaultSingleton)) return;
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) return;
        String url = pendingUrl;
        if (url == null || StringUtils.isBlank(url)) return;
        AppLogger logger = AppLogging.logger;
        startDownload(context, url, pendingVersion, pendingFileSize);
    }

    public static void openInstallSourceSettings(Context context, String source) {
        NullChecks.checkParameter(context, "context");
        if (Build.VERSION.SDK_INT < 26) return;
        AppLogger logger = AppLogging.logger;
        AnalyticsLogger.log(new AnalyticsParam("surface", source));
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static final File downloadApk(Context context, int versionCode, String url) throws IOException {
        AppLogger logger = AppLogging.logger;
        RequestBuilder requestBuilder = new RequestBuilder(4);
        requestBuilder.url(url);
        HttpRequest request = requestBuilder.build();
        JZ httpResponse = ((HttpClient) apiClient.getValue()).newCall(request).execute();
        File dest;
        try {
            if (!httpResponse.e()) {
                throw new IOException("Сервер вернул " + httpResponse.i);
            }
            kA body = httpResponse.l;
            if (body == null) throw new IOException("Пустой ответ сервера");

            long totalBytes = body.a();
            dest = cacheFileFor(context, versionCode, url);
            // Удаляем из кэша файлы, отобранные фильтром
            try {
                File[] old = context.getCacheDir().listFiles(new StaleApkFilter(dest));
                if (old != null) for (File f : old) f.delete();
            } catch (Exception ignored) {}
            if (dest.exists()) dest.delete();
            InputStream input = body.e().inputStream();
            try {
                FileOutputStream output = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[65536]; // 64 КБ
                    long downloadedBytes = 0L;
                    int lastPct = -2;
                    while (true) {
                        BackPressHelper.ensureActive(scope.getCoroutineContext());
                        int read = input.read(buffer);
                        if (read == -1) break;

                        output.write(buffer, 0, read);
                        downloadedBytes += read;
                        if (totalBytes > 0) {
                            int pct = (int) ((downloadedBytes * 100) / totalBytes);
                            if (pct != lastPct) {
                                lastPct = pct;
                                progressState.updateState(null, new Downloading(downloadedBytes, totalBytes, lastPct));
                            }
                        } else {
                            progressState.updateState(null, new Downloading(downloadedBytes, -1, -1));
                        }
                    }
                    output.flush();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        VpnUtils.closeQuietly(output, th);
                        throw th2;
                    }
                }
                VpnUtils.closeQuietly(output, null);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    VpnUtils.closeQuietly(input, th3);
                    throw th4;
                }
            }
            VpnUtils.closeQuietly(input, null);
            if (dest.length() <= 0L) {
                throw new IOException("Скачан пустой файл");
            }
            AppLogger doneLogger = AppLogging.logger;
            AnalyticsLogger.log(new AnalyticsParam("bytes", String.valueOf(dest.length())));
        } catch (Throwable th) {
            VpnUtils.closeQuietly(httpResponse, th);
            throw th;
        }
        VpnUtils.closeQuietly(httpResponse, null);
        return dest;
    }

    public static void clearCachedApks() {
        try {
            Context context = appContext;
            File dir = context != null ? context.getCacheDir() : null;
            if (dir != null) {
                File[] files = dir.listFiles(new CachedApkFilter(0));
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static final void installApk(Context context, File file) throws IOException {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        NullChecks.checkExpression(packageInstaller, "getPackageInstaller(...)");
        
        int sessionId = packageInstaller.createSession(new PackageInstaller.SessionParams(1));
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        try {
            OutputStream out = session.openWrite("update.apk", 0, file.length());
            try {
                InputStream in = new FileInputStream(file);
                try {
                    NullChecks.checkNotNull(out);
                    LifecycleScope.copyStream(in, out, 8192);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        VpnUtils.closeQuietly(in, th);
                        throw th2;
                    }
                }
                VpnUtils.closeQuietly(in, null);
                session.fsync(out);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    VpnUtils.closeQuietly(out, th3);
                    throw th4;
                }
            }
            VpnUtils.closeQuietly(out, null);
            Intent statusIntent = new Intent(context, ApkInstallReceiver.class);
            statusIntent.setAction("ru.telviren.android.APK_INSTALL_STATUS");
            statusIntent.setPackage(context.getPackageName());
            int flags = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
            android.app.PendingIntent pi = android.app.PendingIntent.getBroadcast(
                    context, sessionId, statusIntent, flags);
            session.commit(pi.getIntentSender());
        } catch (Throwable th5) {
            VpnUtils.closeQuietly(session, th5);
            throw th5;
        }
        VpnUtils.closeQuietly(session, null);
    }

    public static void reportError(String message) {
        NullChecks.checkParameter(message, "message");
        AppLogger logger = AppLogging.logger;
        AnalyticsLogger.log(new AnalyticsParam("reason", message));
        publishError(message);
    }

    public static void publishError(String message) {
        clearCachedApks();
        failureCount++;
        progressState.updateState(null, new ErrorState3(message, failureCount));
    }
}

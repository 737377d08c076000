/*
 * Starts background jobs and builds app services around a stored Context. Three methods (register,
 * registerWithFlag and fetchConfig) each build a task from this object and their arguments and
 * hand it to CoroutineLauncher.switchContext on DispatcherPool.background. load instead runs a
 * task on its own single-thread executor. buildComponentGraph wires factories and providers into a
 * ComponentGraph, and getDeviceId derives an id from device properties and caches it. The context
 * must be set through the two-argument constructor before buildComponentGraph or getDeviceId is
 * called.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppInitializer implements AuthApi, MetadataLoader {
    /**
     * Set by the two-argument constructor and left null by the no-argument one;
     * buildComponentGraph and getDeviceId both read it, but only buildComponentGraph checks it for
     * null.
     */
    public Context context;

    public AppInitializer(Context context, int kind) {
        // Kind 2 keeps the passed context after a null check; every other kind stores its
        // application context instead, so no shorter-lived context such as an Activity is held.
        switch (kind) {
            case 2:
                Intrinsics.checkNotNullParameter(context, "context");
                this.context = context;
                break;
            case 3:
                this.context = context.getApplicationContext();
                break;
            default:
                this.context = context.getApplicationContext();
                break;
        }
    }

    @Override
    public Object register(String first, String second, ContinuationHandle continuation) {
        // Runs a FetchConfigTask built from this object and both strings on
        // DispatcherPool.background, passing the caller's continuation through; the result is
        // whatever switchContext returns.
        return CoroutineLauncher.switchContext(DispatcherPool.background, new FetchConfigTask(this, first, second, null), continuation);
    }

    @Override
    public Object registerWithFlag(String first, String second, ClientInfo clientInfo, boolean flag, ContinuationHandle continuation) {
        // Same dispatch pattern as register, except the job also carries clientInfo and flag.
        return CoroutineLauncher.switchContext(DispatcherPool.background, new ConfigRequestJob(this, first, second, clientInfo, flag, null), continuation);
    }

    @Override
    public void load(BackdropRenderer backdropRenderer) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // With a core size of 0, a maximum of 1 and an unbounded queue, at most one worker thread
        // runs queued work, and it ends after 15 idle seconds, so no thread stays alive once the
        // work is done.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor itself is handed to the task, together with this object, the renderer and
        // kind 2.
        threadPoolExecutor.execute(new TaskRunnable(this, backdropRenderer, 2, threadPoolExecutor));
    }

    @Override
    public Object fetchConfig(String value, ClientInfo clientInfo, ContinuationHandle continuation) {
        // Same dispatch pattern as register, with the single value and clientInfo.
        return CoroutineLauncher.switchContext(DispatcherPool.background, new SaveEmailCoroutine(this, value, clientInfo, null), continuation);
    }

    public ComponentGraph buildComponentGraph() {
        Context context = this.context;
        // Without a context this throws IllegalStateException with the message
        // "android.content.Context must be set".
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName().concat(" must be set"));
        }
        ComponentGraph graph = new ComponentGraph();
        // Order matters: each provider is built from ones created above it, so contextFactory must
        // exist before the registry, creation-context and module factories, and eventStoreProvider
        // must exist before providerFactory and the uploader.
        graph.executorProvider = ScopedProvider.of(ExecutorFactory.INSTANCE);
        ContextFactory contextFactory = new ContextFactory(context);
        graph.contextFactory = contextFactory;
        DerivedFactory derivedFactory = new DerivedFactory(contextFactory, 0);
        graph.backendRegistryProvider = ScopedProvider.of(new AuthStore(29, contextFactory, false, derivedFactory));
        graph.creationContextFactory = new DerivedFactory(graph.contextFactory, 1);
        CachedProvider moduleProvider = ScopedProvider.of(new ModuleFactory(graph.contextFactory));
        DerivedFactory creationContextFactory = graph.creationContextFactory;
        CachedProvider backendRegistryProvider = graph.backendRegistryProvider;
        CachedProvider eventStoreProvider = ScopedProvider.of(new CompositeFactory(creationContextFactory, moduleProvider));
        graph.eventStoreProvider = eventStoreProvider;
        ProviderFactory providerFactory = new ProviderFactory(graph.contextFactory, eventStoreProvider, new ModuleFactory());
        // The same eventStoreProvider fills two argument slots here, and later the uploader's
        // eventStore, guard and metricsStore fields.
        CompositeFactory compositeFactory = new CompositeFactory(graph.executorProvider, backendRegistryProvider, providerFactory, eventStoreProvider, eventStoreProvider);
        ClockFactory eventClock = KtSupport.eventClock;
        ClockFactory uptimeClock = CoroutineLauncher.uptimeClock;
        UploaderFactory uploaderFactory = new UploaderFactory();
        uploaderFactory.contextFactory = graph.contextFactory;
        uploaderFactory.backendRegistry = graph.backendRegistryProvider;
        uploaderFactory.eventStore = graph.eventStoreProvider;
        uploaderFactory.scheduler = providerFactory;
        uploaderFactory.executor = graph.executorProvider;
        uploaderFactory.guard = graph.eventStoreProvider;
        uploaderFactory.eventClock = eventClock;
        uploaderFactory.uptimeClock = uptimeClock;
        uploaderFactory.metricsStore = graph.eventStoreProvider;
        // runtimeProvider combines the composite above, the uploader and a second ProviderFactory
        // built over the executor, event store and scheduler.
        graph.runtimeProvider = ScopedProvider.of(new CompositeFactory(compositeFactory, uploaderFactory, new ProviderFactory(graph.executorProvider, graph.eventStoreProvider, providerFactory, graph.eventStoreProvider)));
        return graph;
    }

    public String getDeviceId() {
        Context context = this.context;
        // The id is computed once and stored under key device_id in the preferences
        // BackPressHelper returns for that name; later calls return the stored string unchanged.
        SharedPreferences preferences = BackPressHelper.getPreferences(context, "device_id");
        String string = preferences.getString("device_id", null);
        if (string == null) {
            // The seed is ANDROID_ID followed by the board, brand, device, hardware, manufacturer,
            // model, product and fingerprint build values.
            StringBuilder builder = TextBuilders.builderOf(Settings.Secure.getString(context.getContentResolver(), "android_id"));
            builder.append(Build.BOARD);
            builder.append(Build.BRAND);
            builder.append(Build.DEVICE);
            builder.append(Build.HARDWARE);
            builder.append(Build.MANUFACTURER);
            builder.append(Build.MODEL);
            builder.append(Build.PRODUCT);
            builder.append(Build.FINGERPRINT);
            builder.append("");
            String source = builder.toString();
            Intrinsics.checkNotNullExpressionValue(source, "toString(...)");
            // Spaces are stripped before UTF-8 encoding; UUID.nameUUIDFromBytes gives an MD5-based
            // version 3 UUID, so identical inputs always yield the same id and any changed input
            // yields a different one.
            byte[] bytes = StringSearch.replace(source, " ", "").getBytes(TextCharsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            UUID uuid = UUID.nameUUIDFromBytes(bytes);
            string = uuid.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            // apply() writes in the background, so the new id is returned without waiting for the
            // write to finish.
            preferences.edit().putString("device_id", string).apply();
        }
        return string;
    }

    /**
     * Leaves context null, so buildComponentGraph throws until context is assigned.
     */
    public AppInitializer() {
    }
}

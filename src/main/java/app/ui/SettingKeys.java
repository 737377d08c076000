/*
 * Preference keys for the app's DataStore, plus helpers that read and write it through the
 * Application instance's appState. The keys are built once when the class loads. Each flow builder
 * wraps appState's data flow in a DataFlowLambda, and the builders differ only by the int
 * argument. The routing flow also drops repeated values. saveSelectedServices edits the store as a
 * hand-written suspend call.
 */
package app.ui;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Set;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import ru.telviren.android.Application;

public abstract class SettingKeys {
    /**
     * The string is the name the value is stored under. Changing it leaves values saved under the
     * old name unreachable.
     */
    public static final Preferences.Key<Boolean> enableKernelModule = PreferencesKeys.booleanKey("enable_kernel_module");
    public static final Preferences.Key<Boolean> multipleTunnels = PreferencesKeys.booleanKey("multiple_tunnels");
    /**
     * Keys declared without an initializer are assigned in the static block below, before any
     * static method here can run.
     */
    public static final Preferences.Key<Boolean> restoreOnBoot;
    public static final Preferences.Key<Integer> vpnRoutingMode;
    /**
     * String-set keys store sets, so duplicate entries collapse to one.
     */
    public static final Preferences.Key<Set<String>> selectedServices;
    public static final Preferences.Key<Set<String>> seenServiceKeys;
    public static final Preferences.Key<Set<String>> customServiceDomains;
    public static final Preferences.Key<Set<String>> customServiceDomainsDisabled;
    public static final Preferences.Key<String> routingConfigJson;
    public static final Preferences.Key<Boolean> smartModeDontAsk;
    public static final Preferences.Key<Boolean> geopAllowedByBackend;
    public static final Preferences.Key<Boolean> hapticsEnabled;
    public static final Preferences.Key<String> lastUsedTunnel;
    public static final Preferences.Key<Set<String>> enabledConfigs;
    public static final Preferences.Key<Boolean> notificationPermissionRequested;
    /**
     * A key with no saved value reads as absent, not as 0.
     */
    public static final Preferences.Key<Integer> notificationPermissionDeniedCount;
    public static final Preferences.Key<String> lastPushToken;
    public static final Preferences.Key<Long> lastPushTokenSentTime;
    public static final Preferences.Key<String> pushTokenPending;

    static {
        PreferencesKeys.booleanKey("dark_theme");
        restoreOnBoot = PreferencesKeys.booleanKey("restore_on_boot");
        PreferencesKeys.booleanKey("ru_bypass_enabled");
        vpnRoutingMode = PreferencesKeys.intKey("vpn_routing_mode");
        selectedServices = PreferencesKeys.stringSetKey("selected_services");
        seenServiceKeys = PreferencesKeys.stringSetKey("seen_service_keys");
        customServiceDomains = PreferencesKeys.stringSetKey("custom_service_domains");
        customServiceDomainsDisabled = PreferencesKeys.stringSetKey("custom_service_domains_disabled");
        routingConfigJson = PreferencesKeys.stringKey("routing_config_json");
        smartModeDontAsk = PreferencesKeys.booleanKey("smart_mode_dont_ask");
        geopAllowedByBackend = PreferencesKeys.booleanKey("geop_allowed_by_backend");
        hapticsEnabled = PreferencesKeys.booleanKey("haptics_enabled");
        lastUsedTunnel = PreferencesKeys.stringKey("last_used_tunnel");
        enabledConfigs = PreferencesKeys.stringSetKey("enabled_configs");
        notificationPermissionRequested = PreferencesKeys.booleanKey("notification_permission_requested");
        notificationPermissionDeniedCount = PreferencesKeys.intKey("notification_permission_denied_count");
        lastPushToken = PreferencesKeys.stringKey("last_push_token");
        lastPushTokenSentTime = PreferencesKeys.longKey("last_push_token_sent_time");
        pushTokenPending = PreferencesKeys.stringKey("push_token_pending");
    }

    /**
     * Each builder dereferences Application.get().appState, so the application instance must exist
     * before the call. The value 19 is passed to DataFlowLambda unchanged.
     */
    public static DataFlowLambda buildDataFlow() {
        return new DataFlowLambda(Application.get().appState.getData(), 19);
    }

    public static DataFlowLambda buildSettingsFlow() {
        return new DataFlowLambda(Application.get().appState.getData(), 10);
    }

    /**
     * distinctUntilChanged passes a value only when it differs from the previous one. For example,
     * emissions A, A, B reach collectors as A, B.
     */
    public static Flow buildRoutingFlow() {
        return FlowKt.distinctUntilChanged(new DataFlowLambda(Application.get().appState.getData(), 3));
    }

    public static DataFlowLambda buildPushFlow() {
        return new DataFlowLambda(Application.get().appState.getData(), 18);
    }

    /**
     * edit runs CollectSetCoroutine, built with the given set, against appState. If edit suspends,
     * the COROUTINE_SUSPENDED marker is returned so the caller resumes later. Otherwise the edit
     * has finished and Unit is returned, and edit's own result is discarded.
     */
    public static Object saveSelectedServices(Set set, Continuation continuation) {
        Object result = PreferencesKt.edit(Application.get().appState, new CollectSetCoroutine(set, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}

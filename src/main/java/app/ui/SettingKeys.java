package app.ui;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.lang.ref.WeakReference;
import java.util.Set;

import ru.telviren.android.Application;

public abstract class SettingKeys {
    public static final NamedValue enableKernelModule = AppContext.booleanKey("enable_kernel_module");
    public static final NamedValue multipleTunnels = AppContext.booleanKey("multiple_tunnels");
    public static final NamedValue restoreOnBoot;
    public static final NamedValue vpnRoutingMode;
    public static final NamedValue selectedServices;
    public static final NamedValue seenServiceKeys;
    public static final NamedValue customServiceDomains;
    public static final NamedValue customServiceDomainsDisabled;
    public static final NamedValue routingConfigJson;
    public static final NamedValue smartModeDontAsk;
    public static final NamedValue geopAllowedByBackend;
    public static final NamedValue hapticsEnabled;
    public static final NamedValue lastUsedTunnel;
    public static final NamedValue enabledConfigs;
    public static final NamedValue notificationPermissionRequested;
    public static final NamedValue notificationPermissionDeniedCount;
    public static final NamedValue lastPushToken;
    public static final NamedValue lastPushTokenSentTime;
    public static final NamedValue pushTokenPending;

    static {
        AppContext.booleanKey("dark_theme");
        restoreOnBoot = AppContext.booleanKey("restore_on_boot");
        AppContext.booleanKey("ru_bypass_enabled");
        vpnRoutingMode = AppContext.intKey("vpn_routing_mode");
        selectedServices = AppContext.stringSetKey("selected_services");
        seenServiceKeys = AppContext.stringSetKey("seen_service_keys");
        customServiceDomains = AppContext.stringSetKey("custom_service_domains");
        customServiceDomainsDisabled = AppContext.stringSetKey("custom_service_domains_disabled");
        routingConfigJson = AppContext.stringKey("routing_config_json");
        smartModeDontAsk = AppContext.booleanKey("smart_mode_dont_ask");
        geopAllowedByBackend = AppContext.booleanKey("geop_allowed_by_backend");
        hapticsEnabled = AppContext.booleanKey("haptics_enabled");
        lastUsedTunnel = AppContext.stringKey("last_used_tunnel");
        enabledConfigs = AppContext.stringSetKey("enabled_configs");
        notificationPermissionRequested = AppContext.booleanKey("notification_permission_requested");
        notificationPermissionDeniedCount = AppContext.intKey("notification_permission_denied_count");
        lastPushToken = AppContext.stringKey("last_push_token");
        lastPushTokenSentTime = new NamedValue("last_push_token_sent_time");
        pushTokenPending = AppContext.stringKey("push_token_pending");
    }

    public static DataFlowLambda buildDataFlow() {
        WeakReference weakReference = Application.instance;
        return new DataFlowLambda(AppContext.settingsStore().store.getData(), 19);
    }

    public static DataFlowLambda buildSettingsFlow() {
        WeakReference weakReference = Application.instance;
        return new DataFlowLambda(AppContext.settingsStore().store.getData(), 10);
    }

    public static hv buildRoutingFlow() {
        WeakReference weakReference = Application.instance;
        hv flow = new DataFlowLambda(AppContext.settingsStore().store.getData(), 3);
        if (!(flow instanceof ValueProvider)) {
            CoroutineContextOps coroutineContextOps = CoroutineContextOps.equalsCheck;
            ConfigLambda configLambda = ConfigLambda.VARIANT_13;
            flow = new Transform(flow, coroutineContextOps);
        }
        return flow;
    }

    public static DataFlowLambda buildPushFlow() {
        WeakReference weakReference = Application.instance;
        return new DataFlowLambda(AppContext.settingsStore().store.getData(), 18);
    }

    public static Object saveSelectedServices(Set set, pi continuation) {
        WeakReference weakReference = Application.instance;
        Object result = Hm0.z0(AppContext.settingsStore(), new CollectSetCoroutine(set, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : ff0.a;
    }
}

/*
 * Handles the outcome of one main-config request inside a coroutine that never suspends. A missing
 * result or any failure variant only logs a network-error tag and refreshes the view model's
 * status messages. A successful response records the attempt time and prunes the stored alert
 * history. It then pushes the main config into shared holders, backend settings, LiveData, static
 * mirrors and preference caches, and launches several follow-up coroutines without waiting for
 * them. Last, it marks the config as loaded and calls every registered listener.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.serialization.json.JsonElement;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.telviren.android.activity.PaymentActivity;
import ru.telviren.android.api.models.APIError;
import ru.telviren.android.api.models.APIResponse;
import ru.telviren.android.api.models.DependConfig;
import ru.telviren.android.api.models.InfoAlert;
import ru.telviren.android.api.models.MainConfig;
import ru.telviren.android.api.models.NetProfile;
import ru.telviren.android.api.models.OptionsConfig;
import ru.telviren.android.api.models.ServiceUser;
import ru.telviren.android.api.models.SmartStatusConfig;
import ru.telviren.android.api.models.SubPanel;
import ru.telviren.android.api.models.SupportConfig;
import ru.telviren.android.api.models.TariffOption;
import ru.telviren.android.backend.XrayBackend;
import ru.telviren.android.util.AlertManager;
import ru.telviren.android.viewmodel.VPNViewModel;

/**
 * Two-argument suspending lambda: invoke takes the coroutine scope first and the continuation
 * second. The captured result and view model are fixed at construction. Because the body calls
 * LiveData.setValue, it must run on the main thread; setValue throws otherwise.
 */
public final class ConfigRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Outcome being handled. Null is treated as a timeout; each ApiResult subtype has its own
     * branch below.
     */
    public final ApiResult $result;
    public final VPNViewModel this$0;

    /**
     * The arity of 2 matches Function2, so invoke receives the scope and the continuation.
     */
    public ConfigRefresher(ApiResult apiResult, VPNViewModel vPNViewModel, Continuation continuation) {
        super(2, continuation);
        this.$result = apiResult;
        this.this$0 = vPNViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance that carries the same result and view model, so no two
        // runs share continuation state.
        return new ConfigRefresher(this.$result, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a fresh instance and runs the body once. Unit is returned whatever invokeSuspend
        // returns, which is sound because the body has no suspension point and always returns
        // Unit.
        ConfigRefresher configRefresher = (ConfigRefresher) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        configRefresher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so nothing below runs on a failed
        // resume.
        ResultKt.throwOnFailure(obj);
        ApiResult apiResult = this.$result;
        // A null result means no answer arrived; it is logged with the tag "timeout".
        if (apiResult == null) {
            AnalyticsLogger.logNetworkError$default("main", null, "timeout", 2);
            this.this$0.updateStatusMessages();
        } else if (apiResult instanceof ApiResult.Success) {
            VPNViewModel vPNViewModel = this.this$0;
            APIResponse aPIResponse =
                    (APIResponse) ((ApiResult.Success) apiResult).getResponse();
            vPNViewModel.getClass();
            // The attempt time goes into both the LiveData and the static field before the content
            // is checked, so even a response without a usable config counts as an attempt.
            long currentTimeMillis = System.currentTimeMillis();
            vPNViewModel.getLastAttemptState().setValue(Long.valueOf(currentTimeMillis));
            VPNViewModel.lastAttemptMillis = currentTimeMillis;
            vPNViewModel.getMainResponse().setValue(aPIResponse);
            // A reply whose request text is "Success request!", or one with no main config, takes
            // the short path: only the status messages are refreshed. Later code calls getMain()
            // without a null check and relies on this test.
            if (Intrinsics.areEqual(aPIResponse.getRequest(), "Success request!") ||
                    aPIResponse.getMain() == null) {
                vPNViewModel.updateStatusMessages();
            } else {
                SharedPreferences alertPrefs = AlertStore.prefs;
                InfoAlert infoAlert = aPIResponse.getInfo();
                // When the response has no info alert, str is null. Records whose alert id is also
                // null then count as current and are always kept.
                String str = infoAlert != null ? infoAlert.getId() : null;
                long currentTimeMillis2 = System.currentTimeMillis();
                List dismissedAlerts = AlertStore.getDismissedAlerts();
                Map firstShownAlerts = AlertStore.getFirstShownAlerts();
                Intrinsics.checkNotNullParameter(dismissedAlerts, "records");
                // Records of the current alert are always kept; of the rest, only those
                // younger than 30 days, at most 20 minus the kept ones.
                ArrayList currentAlerts = new ArrayList<>();
                ArrayList otherAlerts = new ArrayList<>();
                for (Object item : (Iterable) dismissedAlerts) {
                    if (Intrinsics.areEqual(((AlertManager.DismissedAlert) item).getAlertId(), str)) {
                        currentAlerts.add(item);
                    } else {
                        otherAlerts.add(item);
                    }
                }
                // Example: 2 records match the current alert and 25 others are fresher than 30
                // days. keepAlerts becomes 18, so the 18 newest others plus the 2 current ones
                // leave 20 records.
                ArrayList freshAlerts = new ArrayList<>();
                for (Object item : otherAlerts) {
                    // 2592000000 ms is 30 × 24 × 3600 × 1000, or 30 days. A timestamp in the
                    // future gives a negative difference, so that record is kept.
                    if (currentTimeMillis2 - ((AlertManager.DismissedAlert) item).getDismissedAt() <= 2592000000L) {
                        freshAlerts.add(item);
                    }
                }
                // Sorting newest first makes take keep the most recently dismissed records.
                Iterable sortedAlerts = (Iterable) CollectionsKt.sortedWith(freshAlerts, (a, b) -> Long.compare(((AlertManager.DismissedAlert) b).getDismissedAt(), ((AlertManager.DismissedAlert) a).getDismissedAt()));
                // With more than 20 current records the count goes negative. It is clamped to 0,
                // so only the current records survive.
                int keepAlerts = 20 - currentAlerts.size();
                // The kept older records come first, and the current alert's records are added at
                // the end.
                ArrayList arrayList = new ArrayList(CollectionsKt.plus(
                        (Iterable) CollectionsKt.take(sortedAlerts, keepAlerts < 0 ? 0 : keepAlerts), currentAlerts));
                Intrinsics.checkNotNullParameter(firstShownAlerts, "dates");
                // The same keep-current, 30-day, 20-entry pruning is applied to the first-shown
                // map. That map is keyed by alert id and holds a timestamp for each id.
                ArrayList currentEntries = new ArrayList<>();
                ArrayList otherEntries = new ArrayList<>();
                for (Object item : (Iterable) firstShownAlerts.entrySet()) {
                    if (Intrinsics.areEqual(((Map.Entry) item).getKey(), str)) {
                        currentEntries.add(item);
                    } else {
                        otherEntries.add(item);
                    }
                }
                ArrayList freshEntries = new ArrayList<>();
                for (Object item : otherEntries) {
                    if (currentTimeMillis2 - ((Number) ((Map.Entry) item).getValue()).longValue() <= 2592000000L) {
                        freshEntries.add(item);
                    }
                }
                Iterable sortedEntries = (Iterable) CollectionsKt.sortedWith(freshEntries, (a, b) -> Long.compare(((Number) ((Map.Entry) b).getValue()).longValue(), ((Number) ((Map.Entry) a).getValue()).longValue()));
                int keepEntries = 20 - currentEntries.size();
                ArrayList arrayList2 = new ArrayList(CollectionsKt.plus(
                        (Iterable) CollectionsKt.take(sortedEntries, keepEntries < 0 ? 0 : keepEntries), currentEntries));
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                // The LinkedHashMap keeps the newest-first order and then the current entries. Its
                // capacity never drops below 16.
                LinkedHashMap prunedShownAlerts = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (Map.Entry entry : (ArrayList<Map.Entry>) arrayList2) {
                    prunedShownAlerts.put(entry.getKey(), entry.getValue());
                }
                // Pruning never adds entries, so this sum is positive only when at least one
                // record or entry was dropped. Nothing is written back when nothing was dropped.
                int removedAlerts = dismissedAlerts.size() - arrayList.size();
                if (firstShownAlerts.size() - prunedShownAlerts.size() + removedAlerts > 0) {
                    AlertStore.saveDismissedAlerts(arrayList);
                    AlertStore.saveFirstShownAlerts(prunedShownAlerts);
                }
                MainConfig mainConfig2 = ConfigHolder.config;
                MainConfig mainConfig = aPIResponse.getMain();
                Intrinsics.checkNotNullParameter(mainConfig, "fresh");
                // The shared holder takes the fresh config before any later step reads
                // ConfigHolder.config.
                ConfigHolder.config = mainConfig;
                SystemClock.elapsedRealtime();
                OptionsConfig options = aPIResponse.getTariffs();
                DependConfig dependConfig = options != null ? options.getDepend() : null;
                // The depend config is overwritten only when the response carries one; otherwise
                // the earlier value stays.
                if (dependConfig != null) {
                    ConfigHolder.dependConfig = dependConfig;
                }
                AvatarManager avatarManager = AvatarManager.INSTANCE;
                MainConfig mainConfig3 = aPIResponse.getMain();
                Intrinsics.checkNotNullParameter(mainConfig3, "main");
                // The avatar state is updated and refreshed only after AvatarManager is
                // initialized. Before that, the new config is not stored there at all.
                if (AvatarManager.initialized) {
                    AvatarManager.config = mainConfig3;
                    AvatarManager.started = true;
                    AvatarManager.refresh(AvatarParser.parseAvatar(mainConfig3.getAvatar()), AvatarManager.normalizeEmail(mainConfig3));
                }

                vPNViewModel.getMainConfig().setValue(aPIResponse.getMain());
                vPNViewModel.getInfoAlert().setValue(aPIResponse.getInfo());
                InfoAlert infoAlert2 = aPIResponse.getInfo();

                try {
                    SharedPreferences sharedPreferences = vPNViewModel.getContext().getSharedPreferences("main_cache", 0);
                    // Only info alerts of type "alert" or "success" are cached, together with a
                    // timestamp. Any other type, or no alert, removes both keys so an old alert is
                    // not restored from the cache.
                    if (infoAlert2 == null || (!Intrinsics.areEqual(infoAlert2.getType(), "alert") && !Intrinsics.areEqual(infoAlert2.getType(), "success"))) {
                        sharedPreferences.edit().remove("info_alert_cache").remove("info_alert_cache_at").apply();
                    } else {
                        sharedPreferences.edit().putString("info_alert_cache", VPNViewModel.jsonCodec.encodeToString(InfoAlert.Companion.serializer(), infoAlert2)).putLong("info_alert_cache_at", System.currentTimeMillis()).apply();
                    }
                } catch (Throwable th) {
                    // Failures are wrapped and discarded, so a preference or encoding error does
                    // not stop the rest of the update.
                    ResultKt.createFailure(th);
                }
                vPNViewModel.getOptionsConfig().setValue(aPIResponse.getTariffs());
                MutableLiveData faqData = vPNViewModel.getFaq();
                List list8 = aPIResponse.getFaq();
                // A missing FAQ is published as an empty list, so observers never receive null.
                if (list8 == null) {
                    list8 = CollectionsKt.emptyList();
                }
                faqData.setValue(list8);
                MainConfig mainConfig4 = aPIResponse.getMain();
                Context context = vPNViewModel.getContext();
                boolean z;
                try {
                    // LAN bypass is on only when the config sets it explicitly to TRUE; null or a
                    // missing config means off.
                    boolean booleanValue = mainConfig4 != null ? Intrinsics.areEqual(mainConfig4.getLanBypass(), Boolean.TRUE) : false;
                    List bypassAppList = mainConfig4 != null ? mainConfig4.getBypassAppList() : null;

                    boolean lanBypass = XrayBackend.setLanBypass(context, booleanValue);

                    boolean bypassApps = XrayBackend.setBypassApps(context, bypassAppList);

                    if ((lanBypass || bypassApps) && bypassAppList != null) {
                        bypassAppList.size();
                    }
                    // z is true when either backend setter returned true, and false if either
                    // setter threw. It is handed to the profile-writing coroutine.
                    z = lanBypass || bypassApps;
                } catch (Exception e) {
                    e.getMessage();
                    z = false;
                }
                MainConfig mainConfig5 = aPIResponse.getMain();
                // The net profile from the main config is preferred; the top-level one is used
                // only when the main config has none.
                NetProfile netProfile = mainConfig5 != null ? mainConfig5.getNetProfile() : null;
                if (netProfile == null) {
                    netProfile = aPIResponse.getNetProfile();
                }
                String keyIP6 = mainConfig5 != null ? mainConfig5.getKeyIP6() : null;
                String str3 = mainConfig5 != null ? mainConfig5.getKeyIP() : null;
                // Profile files are written on the IO dispatcher. The job is not awaited, so the
                // steps below run while it is still working.
                BuildersKt.launch(ViewModelKt.getViewModelScope(vPNViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new WriteProfileFilesCoroutine(vPNViewModel, netProfile, keyIP6, str3, z));
                MainConfig mainConfig6 = aPIResponse.getMain();
                SmartStatusConfig smartStatusConfig = mainConfig6 != null ? mainConfig6.getSmartStatus() : null;
                try {
                    // Smart status is kept both in memory and under "smart_status_cache". A null
                    // value removes the stored key instead of writing an empty value.
                    vPNViewModel.setSmartStatusCache(smartStatusConfig);
                    SharedPreferences sharedPreferences2 = vPNViewModel.getContext().getSharedPreferences("main_cache", 0);
                    SharedPreferences.Editor remove = smartStatusConfig == null ? sharedPreferences2.edit().remove("smart_status_cache") : sharedPreferences2.edit().putString("smart_status_cache", VPNViewModel.jsonCodec.encodeToString(SmartStatusConfig.Companion.serializer(), smartStatusConfig));
                    remove.apply();
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                }
                MainConfig mainConfig7 = aPIResponse.getMain();
                JsonElement desync = mainConfig7 != null ? mainConfig7.getDesync() : null;
                // A desync value that is absent or not a JSON object clears the desync parameters
                // through update(null).
                JsonObject jsonObject = desync instanceof JsonObject ? (JsonObject)desync : null;
                if (jsonObject == null) {
                    vPNViewModel.getDesyncParamsFlow().getValue().update(null);
                } else {
                    Object obj2 = jsonObject.get("min_client");
                    JsonPrimitive jsonPrimitive = obj2 instanceof JsonPrimitive ? (JsonPrimitive)obj2 : null;
                    String minClient;
                    Integer intOrNull = (jsonPrimitive != null && (minClient = jsonPrimitive.getContent()) != null) ? StringsKt.toIntOrNull(minClient) : null;
                    // The probe runs and the parameters are set only when min_client is missing,
                    // not an integer, or at most 98. For example, "97" or "abc" runs the probe,
                    // while "120" skips it and logs an event instead.
                    if (intOrNull == null || 98 >= intOrNull.intValue()) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vPNViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DesyncProbeCoroutine(jsonObject, vPNViewModel, null));
                        Object obj3 = jsonObject.get("stats");
                        JsonObject jsonObject2 = obj3 instanceof JsonObject ? (JsonObject)obj3 : null;
                        JsonElement obj4 = jsonObject2 != null ? (JsonElement)jsonObject2.get("path") : null;
                        JsonPrimitive jsonPrimitive2 = obj4 instanceof JsonPrimitive ? (JsonPrimitive) obj4 : null;
                        String asString = jsonPrimitive2 != null ? jsonPrimitive2.getContent() : null;
                        // A stats path counts only if it starts with "/"; any other path is
                        // dropped.
                        if (asString == null || !StringsKt.startsWith(asString, "/", false)) {
                            asString = null;
                        }
                        JsonElement obj5 = jsonObject2 != null ? (JsonElement)jsonObject2.get("minutes") : null;
                        JsonPrimitive jsonPrimitive3 = obj5 instanceof JsonPrimitive ? (JsonPrimitive)obj5 : null;
                        String minutes;
                        Integer intOrNull2 = (jsonPrimitive3 != null && (minutes = jsonPrimitive3.getContent()) != null) ? StringsKt.toIntOrNull(minutes) : null;
                        // Minutes must parse to a positive integer; zero, negative or non-numeric
                        // values become null.
                        if (intOrNull2 == null || intOrNull2.intValue() <= 0) {
                            intOrNull2 = null;
                        }
                        // Both parts are required. Path "/s" with minutes "15" gives
                        // TimedPathConfig("/s", 15), while minutes "0" gives null and clears the
                        // timed path.
                        TimedPathConfig copy = (asString == null || intOrNull2 == null) ? null : new TimedPathConfig(asString, intOrNull2.intValue());
                        vPNViewModel.getDesyncParamsFlow().getValue().update(copy);
                    } else {
                        try {
                            LogManager.logEvent(vPNViewModel.getContext(), "desync_probe", "backend desync skip: min_client=" + intOrNull, null);
                        } catch (Throwable th4) {
                            ResultKt.createFailure(th4);
                        }
                    }
                }
                // Log shipping, the network probe and the guard mode each sit in their own try
                // block, so one failure does not skip the others.
                try {
                    Context context2 = vPNViewModel.getContext();

                    MainConfig mainConfig8 = aPIResponse.getMain();
                    LogShipper.applyConfig(context2, mainConfig8 != null ? mainConfig8.getLogs() : null);
                } catch (Throwable th5) {
                    ResultKt.createFailure(th5);
                }
                try {
                    Context context3 = vPNViewModel.getContext();
                    MainConfig mainConfig9 = aPIResponse.getMain();
                    NetworkProbe.configure(context3, mainConfig9 != null ? mainConfig9.getNetProbe() : null);
                } catch (Throwable th6) {
                    ResultKt.createFailure(th6);
                }
                try {
                    Context context4 = vPNViewModel.getContext();
                    MainConfig mainConfig10 = aPIResponse.getMain();
                    SmartStatusConfig smartStatus;
                    int guardMode;
                    if (mainConfig10 != null && (smartStatus = mainConfig10.getSmartStatus()) != null) {
                        guardMode = smartStatus.getTunnelGuard();
                    } else {
                        // When the main config or its smart status is missing, guard mode falls
                        // back to 2.
                        guardMode = 2;
                    }
                    XrayBackend.setGuardMode(context4, guardMode);
                } catch (Throwable th7) {
                    ResultKt.createFailure(th7);
                }

                // Both updaters are launched in the view-model scope with no dispatcher override,
                // so they inherit the scope's context. Neither is awaited.
                BuildersKt.launch(ViewModelKt.getViewModelScope(vPNViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new MainConfigUpdater(aPIResponse));
                BuildersKt.launch(ViewModelKt.getViewModelScope(vPNViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new RoutingConfigApplier(vPNViewModel, aPIResponse));

                vPNViewModel.saveFaqCache(aPIResponse.getFaq());
                OptionsConfig optionsConfig = aPIResponse.getTariffs();
                if (optionsConfig != null) {
                    List plans = optionsConfig.getPlans();
                    if (plans != null) {
                        plans.size();
                        int index = 0;
                        for (Object plan : plans) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            String str4 = ((TariffOption) plan).getId();
                            index = nextIndex;
                        }
                    }
                    DependConfig depend = optionsConfig.getDepend();
                    if (depend != null) {
                        Integer.valueOf(Log.d("VPNViewModel", "[Tariffs] Depend about texts - aboutView=" + depend.getAboutView() + ", aboutView2=" + depend.getAboutView2()));
                    }

                }
                // The ready flag is set and loading is cleared only after the config, alert,
                // options and FAQ LiveData have been published.
                vPNViewModel.getConfigReadyState().setValue(Boolean.TRUE);
                vPNViewModel.getLoading().setValue(Boolean.FALSE);
                // getMain() is non-null here because of the check at the top of the success
                // branch. A null isActive is treated as false.
                Boolean isActive = aPIResponse.getMain().isActive();
                boolean booleanValue2 = isActive != null ? isActive.booleanValue() : false;
                vPNViewModel.getActiveState().setValue(Boolean.valueOf(booleanValue2));

                String str5 = aPIResponse.getMain().getSwitchState();
                String emptyText = "";
                if (str5 == null) {
                    str5 = "";
                }
                // A subscription counts as active unless the switch state is exactly "exp". A
                // missing state becomes "" and so counts as active.
                vPNViewModel.getHasActiveSubscription().setValue(Boolean.valueOf(!str5.equals("exp")));
                MutableLiveData cardSubTextData = vPNViewModel.getCardSubTextState();
                MainConfig mainConfig13 = aPIResponse.getMain();
                String mainText = mainConfig13.getMainText();
                // The sub text falls back to the activation text when there is no main text.
                // Unlike the static copy below, this value can still be null.
                cardSubTextData.setValue(mainText == null ? mainConfig13.getActivation() : mainText);

                vPNViewModel.getCardMainTitleState().setValue(aPIResponse.getMain().getMainTitle());

                try {
                    // The card texts are stored with a timestamp; null button fields are saved as
                    // "" and a missing hidden flag as false. Any exception here is ignored and no
                    // failure is recorded.
                    SharedPreferences.Editor editor = vPNViewModel.getContext().getSharedPreferences("main_cache", 0).edit();
                    MainConfig cachedConfig = aPIResponse.getMain();
                    String cachedText = cachedConfig.getMainText();
                    SharedPreferences.Editor putTitle = editor.putString("card_sub_text", cachedText == null ? cachedConfig.getActivation() : cachedText)
                            .putString("card_main_title", aPIResponse.getMain().getMainTitle());
                    String buttonText = aPIResponse.getMain().getButtonText();
                    SharedPreferences.Editor putText = putTitle.putString("card_btn_text", buttonText == null ? "" : buttonText);
                    String buttonType = aPIResponse.getMain().getButtonType();
                    SharedPreferences.Editor putType = putText.putString("card_btn_type", buttonType == null ? "" : buttonType);
                    String buttonLink = aPIResponse.getMain().getButtonLink();
                    SharedPreferences.Editor putLink = putType.putString("card_btn_link", buttonLink == null ? "" : buttonLink);
                    Boolean buttonHidden = aPIResponse.getMain().getCustomButtonHidden();
                    putLink.putBoolean("card_btn_hidden", buttonHidden != null ? buttonHidden.booleanValue() : false)
                            .putLong("card_texts_ts", System.currentTimeMillis()).apply();
                } catch (Throwable th8) {
                }
                // Each card field is set twice, once in LiveData and once in a static field on
                // VPNViewModel, with the same null-to-default rules.
                String buttonType2 = aPIResponse.getMain().getButtonType();
                vPNViewModel.getCardBtnTypeState().setValue(buttonType2 == null ? "" : buttonType2);
                String buttonText2 = aPIResponse.getMain().getButtonText();
                vPNViewModel.getCardBtnTextState().setValue(buttonText2 == null ? "" : buttonText2);
                String buttonLink2 = aPIResponse.getMain().getButtonLink();
                vPNViewModel.getCardBtnLinkState().setValue(buttonLink2 == null ? "" : buttonLink2);
                Boolean buttonHidden2 = aPIResponse.getMain().getCustomButtonHidden();
                vPNViewModel.getCardBtnHiddenState().setValue(buttonHidden2 == null ? Boolean.FALSE : buttonHidden2);
                String buttonText3 = aPIResponse.getMain().getButtonText();
                VPNViewModel.cardBtnText = buttonText3 == null ? "" : buttonText3;
                String buttonType3 = aPIResponse.getMain().getButtonType();
                VPNViewModel.cardBtnType = buttonType3 == null ? "" : buttonType3;
                String buttonLink3 = aPIResponse.getMain().getButtonLink();
                VPNViewModel.cardBtnLink = buttonLink3 == null ? "" : buttonLink3;
                Boolean buttonHidden3 = aPIResponse.getMain().getCustomButtonHidden();
                VPNViewModel.cardBtnHidden = buttonHidden3 != null ? buttonHidden3.booleanValue() : false;
                MainConfig subTextConfig = aPIResponse.getMain();
                // The static sub text falls through main text, then activation, then "", so it is
                // never null.
                String subText = subTextConfig.getMainText();
                if (subText == null) {
                    subText = subTextConfig.getActivation();
                    if (subText == null) {
                        subText = "";
                    }
                }
                VPNViewModel.cardSubText = subText;
                String mainTitle = aPIResponse.getMain().getMainTitle();
                VPNViewModel.cardMainTitle = mainTitle != null ? mainTitle : emptyText;
                VPNViewModel.hasActiveSub = !str5.equals("exp");
                try {
                    // The subscription flag is also saved in the separate "SubCachePrefs" file,
                    // using the value just computed.
                    vPNViewModel.getContext().getSharedPreferences("SubCachePrefs", 0).edit().putBoolean("has_active_sub", VPNViewModel.hasActiveSub).apply();
                } catch (Throwable th9) {
                    ResultKt.createFailure(th9);
                }
                aPIResponse.getMain().getClass();
                aPIResponse.getMain().getClass();
                aPIResponse.getMain().getClass();
                Objects.toString(vPNViewModel.getHasActiveSubscription().getValue());
                ServiceUser serviceUser = aPIResponse.getServiceUser();
                // The service user is updated only when the response includes one, so a reply
                // without it keeps the previous state.
                if (serviceUser != null) {
                    vPNViewModel.getServiceUserState().setValue(serviceUser.getAvailable());
                    VPNViewModel.cachedServiceUser = serviceUser;
                }
                SubPanel subPanel = aPIResponse.getSubPanel();
                // The sub panel goes into the shared holder, the LiveData and the static cache
                // before any pending payment result is reported against its state and expiry.
                if (subPanel != null) {
                    MainConfig heldConfig = ConfigHolder.config;
                    ConfigHolder.subPanel = subPanel;
                    vPNViewModel.getSubPanel().setValue(subPanel);
                    VPNViewModel.cachedSubPanel = subPanel;
                    try {
                        PaymentActivity.Companion companion2 = PaymentActivity.Companion;
                        companion2.reportPaymentResultIfArmed(vPNViewModel.getContext(), subPanel.getState(), subPanel.getValidUntil());
                        // paymentSuccessState emits Unit, acting as a one-shot event, when the
                        // last stored payment outcome is "success". A failure here is read and
                        // dropped.
                        if (Intrinsics.areEqual(companion2.peekLastPaymentOutcome(vPNViewModel.getContext()), "success")) {
                            vPNViewModel.getPaymentSuccessState().setValue(Unit.INSTANCE);
                        }
                    } catch (Throwable th10) {
                        th10.getMessage();
                    }
                }

                SupportConfig supportConfig2 = aPIResponse.getSupportConfig();
                if (supportConfig2 != null) {
                    vPNViewModel.getSupportConfig().setValue(supportConfig2);
                }
                String linkSupport = aPIResponse.getMain().getLinkSupport();
                // The support link is published and saved under "support_chat" only when present;
                // a missing link keeps the earlier value.
                if (linkSupport != null) {
                    vPNViewModel.getSupportUrlState().setValue(linkSupport);
                    try {
                        vPNViewModel.getContext().getSharedPreferences("support_chat", 0).edit().putString("cached_support_url", linkSupport).apply();
                    } catch (Exception e2) {
                        e2.getMessage();
                    }
                }
                CoroutineScope scope = ViewModelKt.getViewModelScope(vPNViewModel);
                CoroutineDispatcher dispatcher = Dispatchers.getIO();
                // Further response handling runs on the IO dispatcher without being awaited, and
                // the update check is then started straight away.
                BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, (Function2) new ResponseHandlingJob(aPIResponse, vPNViewModel));
                VersionChecker.checkForUpdates(vPNViewModel.getContext());

                // Extras are fetched unless the geo-bypass flag is explicitly FALSE; a null flag
                // counts as enabled.
                if (!Intrinsics.areEqual(aPIResponse.getMain().getGeoBypassEnabled(), Boolean.FALSE)) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(vPNViewModel), dispatcher, CoroutineStart.DEFAULT, (Function2) new FetchExtrasJob(aPIResponse, vPNViewModel));
                }
                Number serverTime = aPIResponse.getMain().getServerTime();
                if (serverTime != null) {
                    // The offset is server seconds minus device seconds. With server time 1000100
                    // and device time 1000000 the offset is +100. It is accepted only if its
                    // absolute value is below 3,888,000 s (45 days).
                    long longValue = serverTime.longValue() - (System.currentTimeMillis() / 1000);
                    if (Math.abs(longValue) < 3888000L) {
                        vPNViewModel.setServerTimeOffsetSec(longValue);
                        try {
                            vPNViewModel.getContext().getSharedPreferences("main_cache", 0).edit().putLong("server_time_offset_sec", longValue).apply();
                        } catch (Throwable th11) {
                            ResultKt.createFailure(th11);
                        }
                    }
                }
                // Verification finishes and the loaded flag is set before the listeners run, so
                // each listener already sees the config as loaded.
                vPNViewModel.finishSubVerify(true);
                MainConfig loadedConfig = ConfigHolder.config;
                ConfigHolder.setLoaded(true);
                // Iterating a CopyOnWriteArrayList works on a snapshot, so listeners can add or
                // remove listeners during the loop. An exception from one listener is swallowed
                // and the others still run.
                for (Function0 listener : (CopyOnWriteArrayList<? extends Function0>) ConfigHolder.listeners) {
                    try {
                        listener.invoke();
                    } catch (Throwable th12) {
                        ResultKt.createFailure(th12);
                    }
                }
            }
        } else {
            // For an API failure, the server's error code is logged as the tag when present;
            // otherwise its message is used.
            if (apiResult instanceof ApiResult.ApiFailure) {
                APIError error = ((ApiResult.ApiFailure) apiResult).getError();
                String str6 = error.getErrorCode();
                AnalyticsLogger.logNetworkError$default("main", null, str6 == null ? error.getMessage() : str6, 2);
                String message = ((ApiResult.ApiFailure) this.$result).getError().getMessage();
                this.this$0.updateStatusMessages();
            } else if (apiResult instanceof ApiResult.ErrorResult) {
                // Transport errors and parse errors get fixed tags. Like the other failure
                // branches, they only refresh the status messages.
                AnalyticsLogger.logNetworkError$default("main", null, "network_error", 2);
                String message = ((ApiResult.ErrorResult) this.$result).getError().getMessage();
                this.this$0.updateStatusMessages();
            } else if (apiResult instanceof ApiResult.ApiParseError) {
                AnalyticsLogger.logNetworkError$default("main", null, "parse_error", 2);
                String message = ((ApiResult.ApiParseError) this.$result).getError().getMessage();
                this.this$0.updateStatusMessages();
            }
        }
        // Every path ends here, so the body never returns COROUTINE_SUSPENDED.
        return Unit.INSTANCE;
    }
}

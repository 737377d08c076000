/*
 * Decides whether a server-sent info alert should be shown, and keeps per-alert state in
 * SharedPreferences as JSON: a list of dismissed alerts and a map from alert id to the time it was
 * first shown. shouldShowAlert reads both stores, records the first-shown time for new ids and
 * calls recordAlertShown, which logs an analytics event. That event is sent at most once per 24
 * hours per id. The static prefs must be assigned before any method runs.
 */
package app.ui;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.telviren.android.api.models.InfoAlert;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.LongCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import ru.telviren.android.util.AlertManager;

/**
 * Holds only static state and static methods, so every caller shares one prefs instance and one
 * Json configuration.
 */
public abstract class AlertStore {
    /**
     * Left null until assigned from outside; each method checks it and throws Kotlin's
     * uninitialized-property exception when it is still null.
     */
    public static SharedPreferences prefs;
    /**
     * With ignoreUnknownKeys, stored JSON that has extra fields still decodes. With
     * encodeDefaults, properties that hold default values are still written.
     */
    public static final Json json = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setEncodeDefaults(true);
        return Unit.INSTANCE;
    });

    public static List getDismissedAlerts() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Null means the key was never written, which gives an empty list.
        String stored = sharedPreferences.getString("dismissedAlerts", null);
        List fallback = CollectionsKt.emptyList();
        if (stored == null) {
            return fallback;
        }
        try {
            // Any decode failure, such as corrupt JSON, returns the empty list, so alerts
            // dismissed earlier are treated as not dismissed.
            return (List) json.decodeFromString(BuiltinSerializersKt.ListSerializer(AlertManager.DismissedAlert.Companion.serializer()), stored);
        } catch (Exception e) {
            Regex validator = AnalyticsLogger.nameValidator;
            e.getMessage();
            return fallback;
        }
    }

    public static Map getFirstShownAlerts() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String stored = sharedPreferences.getString("firstShownAlerts", null);
        Map fallback = MapsKt.emptyMap();
        if (stored == null) {
            return fallback;
        }
        try {
            // Decodes a JSON object of id to epoch milliseconds; a missing key or a decode failure
            // gives an empty map.
            return (Map) json.decodeFromString(BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE)), stored);
        } catch (Exception e) {
            Regex validator = AnalyticsLogger.nameValidator;
            e.getMessage();
            return fallback;
        }
    }

    // Logs "alert_shown"; the per-alert timestamp is refreshed at most once a day.
    public static void recordAlertShown(String type, String id) {
        // The throttle stamp is kept per id under its own preference key, separate from the
        // first-shown map.
        try {
            String reportKey = "alert_reported_" + id;
            long now = System.currentTimeMillis();
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // 86400000 ms is 24 hours. If the last report was at 1,000 and now is 50,000,000, the
            // gap of 49,999,000 is inside the window, so the method returns without logging. The
            // first time, getLong returns 0, so the gap is the whole current time and passes.
            if (now - sharedPreferences.getLong(reportKey, 0L) < 86400000L) {
                return;
            }
            SharedPreferences sharedPreferences2 = prefs;
            if (sharedPreferences2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // The stamp is saved before the event is logged, and apply() writes it asynchronously.
            // Any Throwable in this block is swallowed, so logging below still runs.
            sharedPreferences2.edit().putLong(reportKey, now).apply();
        } catch (Throwable unused) {
        }
        Regex validator = AnalyticsLogger.nameValidator;
        // The LinkedHashMap keeps "type" ahead of "id"; "type" is left out when it is null.
        java.util.LinkedHashMap<String, String> event = new java.util.LinkedHashMap<>();
        if (type != null) {
            event.put("type", type);
        }
        event.put("id", id);
        AnalyticsLogger.logEvent("alert_shown", event);
    }

    public static void saveDismissedAlerts(ArrayList alerts) {
        try {
            // Encodes the whole list and overwrites the stored value. Encoding or storage failures
            // are swallowed, so the earlier stored value remains.
            String encoded = json.encodeToString((kotlinx.serialization.KSerializer) BuiltinSerializersKt.ListSerializer(AlertManager.DismissedAlert.Companion.serializer()), alerts);
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("dismissedAlerts", encoded).apply();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } catch (Exception e) {
            Regex validator = AnalyticsLogger.nameValidator;
            e.getMessage();
        }
    }

    public static void saveFirstShownAlerts(LinkedHashMap map) {
        try {
            // Writes the full map as one JSON string under "firstShownAlerts", replacing the
            // earlier map. Failures are swallowed here as well.
            String encoded = json.encodeToString((kotlinx.serialization.KSerializer) BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE)), map);
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("firstShownAlerts", encoded).apply();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } catch (Exception e) {
            Regex validator = AnalyticsLogger.nameValidator;
            e.getMessage();
        }
    }

    /**
     * Checks run in order: the type filter, a missing id, dismissal, then expiry. Only when all of
     * them pass does the method record the first-shown time, log the event and return true.
     */
    public static boolean shouldShowAlert(InfoAlert info) {
        Intrinsics.checkNotNullParameter(info, "info");
        String type = info.getType();
        if (!Intrinsics.areEqual(type, "alert") && !Intrinsics.areEqual(type, "success")) {
            return false;
        }
        String id = info.getId();
        // Alerts without an id can't be matched to dismissals or timestamps, so they always show
        // and are logged under the shared id "legacy".
        if (id == null || id.length() == 0) {
            recordAlertShown(type, "legacy");
            return true;
        }
        Iterable dismissed = (Iterable) getDismissedAlerts();
        // Skips the scan when the decoded list is empty. A match on alertId hides the alert no
        // matter when it was dismissed.
        if (!(dismissed instanceof Collection) || !((Collection) dismissed).isEmpty()) {
            Iterator it = dismissed.iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(((AlertManager.DismissedAlert) it.next()).getAlertId(), id)) {
                    return false;
                }
            }
        }
        Number durationMinutes = info.getDurationMinutes();
        // Without durationMinutes the alert never expires. Multiplying by the long literal 60000L
        // avoids int overflow for large minute counts.
        if (durationMinutes != null) {
            int minutes = durationMinutes.intValue();
            Long firstShown = (Long) getFirstShownAlerts().get(id);
            long now = System.currentTimeMillis();
            // Time left before the alert expires, clamped at zero.
            Long remaining = firstShown != null ? RangesKt.coerceAtLeast(((minutes * 60000L) + firstShown.longValue()) - now, 0L) : null;
            // Example: with 5 minutes and firstShown 1,000,000, at now 1,200,000 the remaining
            // time is 100,000 and the alert shows. At 1,400,000 the result is -100,000, clamped to
            // 0, and the alert is hidden. A null firstShown means the alert has never been shown,
            // so it passes.
            if (remaining != null && remaining.longValue() == 0) {
                return false;
            }
        }
        // The map is copied into a mutable LinkedHashMap because the decoded or empty map may not
        // accept puts. The time is only stored when the id is new, so expiry always counts from
        // the first display.
        LinkedHashMap firstShownMap = new LinkedHashMap(getFirstShownAlerts());
        if (!firstShownMap.containsKey(id)) {
            firstShownMap.put(id, Long.valueOf(System.currentTimeMillis()));
            saveFirstShownAlerts(firstShownMap);
        }
        recordAlertShown(type, id);
        return true;
    }

}

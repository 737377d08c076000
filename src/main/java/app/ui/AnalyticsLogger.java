/*
 * Builds flat string-keyed analytics events and sends them: each log method fills a new EventMap,
 * puts only the fields it has, then calls send. Network errors are shortened before sending.
 * Endpoints become a short tag or a URL host. Free-form reasons become a fixed category label
 * through classifyError, unless they already look like a short identifier. Plan changes read the
 * shared, volatile trafficSource, and session starts read AvatarParser.firstSession, so values set
 * elsewhere show up in later events.
 */
package app.ui;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class AnalyticsLogger {

    /**
     * Accepts 1 to 40 characters, each a lowercase ASCII letter, digit or underscore; "timeout"
     * passes unchanged while "Read timed out" does not and goes to classifyError.
     */
    public static final Regex nameValidator = new Regex("^[a-z0-9_]{1,40}$");

    /**
     * Attached as "source" to plan-change events and starts as "direct"; volatile, so a value
     * written on one thread is seen by an event logged on any other.
     */
    public static volatile String trafficSource = "direct";

    // Bits set in mask replace the matching optional arguments with null.
    public static void logNetworkError$default(String endpoint, Integer code, String reason, int mask) {
        // Bit 2 drops the code and bit 4 drops the reason; endpoint has no bit because it is
        // required. With mask 6 both are null, so only the endpoint is sent.
        if ((mask & 2) != 0) {
            code = null;
        }
        if ((mask & 4) != 0) {
            reason = null;
        }
        // The target takes the code first and the endpoint second, unlike this method's parameter
        // order.
        logNetworkError(code, endpoint, reason);
    }

    public static void logNetworkError(Integer num, String endpoint, String reason) {
        Intrinsics.checkNotNullParameter(endpoint, "endpoint");
        EventMap newEvent = new EventMap();
        String trimmed = StringsKt.trim((CharSequence) endpoint).toString();
        boolean hasScheme = StringsKt.contains(trimmed, "://", false);
        String endpointKind = "url";
        if (!hasScheme) {
            // Without "://" the value is kept as is but cut to 60 characters.
            endpointKind = StringsKt.take(trimmed, 60);
        } else {
            // Keeps only the host part of a URL.
            try {
                String noScheme = StringsKt.substringAfter(trimmed, "://", trimmed);
                String noPath = StringsKt.substringBefore(noScheme, '/', noScheme);
                endpointKind = "url:" + StringsKt.take(StringsKt.substringBefore(noPath, '?', noPath), 60);
            } catch (Throwable ignored) {
            }
        }
        newEvent.put("endpoint", endpointKind);
        // The code is stored as decimal text; a null code leaves the key out instead of sending an
        // empty value.
        if (num != null) {
            newEvent.put("code", String.valueOf(num.intValue()));
        }
        if (reason != null) {
            // Free text such as "Connection refused" becomes "connect_fail"; a reason already
            // matching nameValidator is sent as given.
            String sanitized = nameValidator.matches(reason) ? reason : classifyError(reason);
            newEvent.put("reason", sanitized);
        }
        newEvent.send();
    }

    // Reduces a raw error message to a short category label.
    public static String classifyError(String message) {
        String errorType;
        if (message == null) {
            // A null message yields "unknown", which none of the keyword tests below can produce.
            errorType = "unknown";
        } else {
            // Locale.ROOT keeps lowercasing the same on every device language, so the substring
            // tests match identically everywhere.
            String normalized = message.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");
            String errorType2;
            // Tests run in a fixed order and the first match wins. "SSL handshake timed out"
            // becomes "timeout", not "tls_fail". "Hostname not verified" becomes "dns_fail"
            // because "hostname" is checked early.
            if (StringsKt.contains(normalized, "unable to resolve host", false)) {
                errorType2 = "dns_fail";
            } else if (!StringsKt.contains(normalized, "unknownhost", false) && !StringsKt.contains(normalized, "no address associated", false) && !StringsKt.contains(normalized, "hostname", false)) {
                // " 429" needs a space before it, so a message that starts with "429" does not
                // count as rate limiting.
                if (!StringsKt.contains(normalized, "too many requests", false) && !StringsKt.contains(normalized, " 429", false)) {
                    if (!StringsKt.contains(normalized, "timed out", false) && !StringsKt.contains(normalized, "timeout", false)) {
                        if (!StringsKt.contains(normalized, "failed to connect", false) && !StringsKt.contains(normalized, "connection refused", false) && !StringsKt.contains(normalized, "connect refused", false) && !StringsKt.contains(normalized, "econnrefused", false)) {
                            if (!StringsKt.contains(normalized, "trust anchor", false) && !StringsKt.contains(normalized, "ssl", false) && !StringsKt.contains(normalized, "tls", false) && !StringsKt.contains(normalized, "cert", false) && !StringsKt.contains(normalized, "handshake", false)) {
                                if (!StringsKt.contains(normalized, "connection reset", false) && !StringsKt.contains(normalized, "connection abort", false) && !StringsKt.contains(normalized, "broken pipe", false) && !StringsKt.contains(normalized, "connection closed", false) && !StringsKt.contains(normalized, "socket closed", false) && !StringsKt.contains(normalized, "econnreset", false)) {
                                    if (!StringsKt.contains(normalized, "parse", false) && !StringsKt.contains(normalized, "json", false) && !StringsKt.contains(normalized, "serialization", false)) {
                                        if (StringsKt.contains(normalized, "unreachable", false) || StringsKt.contains(normalized, "network is", false)) {
                                            errorType2 = "net_unreachable";
                                        } else if (StringsKt.contains(normalized, "canceled", false) || StringsKt.contains(normalized, "cancelled", false)) {
                                            errorType2 = "cancelled";
                                        } else {
                                            // Reached only when no keyword matched; an empty
                                            // message also ends here.
                                            errorType2 = "other";
                                        }
                                    } else {
                                        errorType2 = "parse_fail";
                                    }
                                } else {
                                    errorType2 = "conn_reset";
                                }
                            } else {
                                errorType2 = "tls_fail";
                            }
                        } else {
                            errorType2 = "connect_fail";
                        }
                    } else {
                        errorType2 = "timeout";
                    }
                } else {
                    errorType2 = "rate_limit";
                }
            } else {
                errorType2 = "dns_fail";
            }
            errorType = errorType2;
        }
        return errorType;
    }

    public static void logEvent(String name, Map params) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(params, "params");
    }

    public static void logPlanChange(String plan, String reason) {
        Intrinsics.checkNotNullParameter(plan, "plan");
        EventMap newEvent = new EventMap();
        newEvent.put("plan", plan);
        // Reads trafficSource at call time, so the event records the source in effect when the
        // plan changed.
        newEvent.put("source", trafficSource);
        if (reason != null) {
            newEvent.put("reason", reason);
        }
        newEvent.send();
    }

    public static void logThrowable(String where, Throwable throwable) {
        Intrinsics.checkNotNullParameter(where, "where");
        throwable.getMessage();
    }

    public static void logScreen(String screen) {
        EventMap newEvent = new EventMap();
        newEvent.put("screen", screen);
        newEvent.putAll(MapsKt.emptyMap());
        newEvent.send();
    }

    public static void addCustomKey(String key, String value) {
        MapsKt.mapOf(new Pair("key", key), new Pair("value", value));
    }

    public static void logLevel(String level) {
        EventMap newEvent = new EventMap();
        newEvent.put("level", level);
        newEvent.send();
    }

    public static void logSessionStart(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        EventMap newEvent = new EventMap();
        newEvent.put("reason", reason);
        // first_session is added only while AvatarParser.firstSession is set; otherwise the key is
        // absent rather than "false".
        if (AvatarParser.firstSession) {
            newEvent.put("first_session", "true");
        }
        newEvent.send();
    }
}

package app.ui;

import java.util.Locale;
import java.util.Map;

/**
 * Builds analytics events. Each one is filled and sent within a single call.
 */
public final class AnalyticsLogger {

    /**
     * Reasons that already look like a label pass through unchanged: 1 to 40 characters of
     * lowercase letters, digits or underscores. Everything else goes through classifyError.
     */
    public static final AnalyticsSink nameValidator = new AnalyticsSink("^[a-z0-9_]{1,40}$");

    /**
     * Volatile, so a value written on one thread is seen by logPlanChange on another. The default
     * is "direct".
     */
    public static volatile String trafficSource = "direct";

    // Bits set in mask replace the matching optional arguments with null.
    public static void logNetworkError$default(String endpoint, Integer code, String reason, int mask) {
        // Bit 2 clears code and bit 4 clears reason. No bit is checked for endpoint, so it is
        // always passed as given.
        if ((mask & 2) != 0) {
            code = null;
        }
        if ((mask & 4) != 0) {
            reason = null;
        }
        // The argument order changes here: code comes first.
        logNetworkError(code, endpoint, reason);
    }

    public static void logNetworkError(Integer num, String endpoint, String reason) {
        CoreUtils.checkNotNullParameter(endpoint, "endpoint");
        EventMap newEvent = MapUtils.newEvent();
        String trimmed = StringUtils.trim(endpoint).toString();
        boolean hasScheme = StringUtils.contains(trimmed, "://", false);
        String endpointKind = "url";
        if (!hasScheme) {
            endpointKind = StringUtils.truncate(60, trimmed);
        } else {
            // Keeps only the host part of a URL.
            try {
                String noScheme = StringUtils.substringAfter(trimmed, "://");
                String noPath = StringUtils.substringBefore(noScheme, '/', noScheme);
                endpointKind = "url:" + StringUtils.truncate(60, StringUtils.substringBefore(noPath, '?', noPath));
            } catch (Throwable ignored) {
            }
        }
        // If host extraction throws, the value stays the bare "url".
        newEvent.put("endpoint", endpointKind);
        if (num != null) {
            newEvent.put("code", String.valueOf(num.intValue()));
        }
        if (reason != null) {
            // Free text is never sent as the reason. For example, "Connection timed out" fails the
            // pattern because of the capital letter and spaces, so "timeout" is sent.
            String sanitized = nameValidator.matches(reason) ? reason : classifyError(reason);
            newEvent.put("reason", sanitized);
        }
        newEvent.send();
    }

    // Reduces a raw error message to a short category label.
    public static String classifyError(String message) {
        String errorType;
        // A null message is classified as "unknown".
        if (message == null) {
            errorType = "unknown";
        } else {
            String normalized = message.toLowerCase(Locale.ROOT);
            CoreUtils.checkNotNullExpressionValue(normalized, "toLowerCase(...)");
            String errorType2;
            // The first matching group wins. "SSL handshake timed out" gives "timeout", because
            // timeouts are tested before TLS. The checks are plain substring tests, so "cert" or
            // "tls" inside longer words also match. " 429" needs a leading space.
            if (StringUtils.contains(normalized, "unable to resolve host", false)) {
                errorType2 = "dns_fail";
            } else if (!StringUtils.contains(normalized, "unknownhost", false) && !StringUtils.contains(normalized, "no address associated", false) && !StringUtils.contains(normalized, "hostname", false)) {
                if (!StringUtils.contains(normalized, "too many requests", false) && !StringUtils.contains(normalized, " 429", false)) {
                    if (!StringUtils.contains(normalized, "timed out", false) && !StringUtils.contains(normalized, "timeout", false)) {
                        if (!StringUtils.contains(normalized, "failed to connect", false) && !StringUtils.contains(normalized, "connection refused", false) && !StringUtils.contains(normalized, "connect refused", false) && !StringUtils.contains(normalized, "econnrefused", false)) {
                            if (!StringUtils.contains(normalized, "trust anchor", false) && !StringUtils.contains(normalized, "ssl", false) && !StringUtils.contains(normalized, "tls", false) && !StringUtils.contains(normalized, "cert", false) && !StringUtils.contains(normalized, "handshake", false)) {
                                if (!StringUtils.contains(normalized, "connection reset", false) && !StringUtils.contains(normalized, "connection abort", false) && !StringUtils.contains(normalized, "broken pipe", false) && !StringUtils.contains(normalized, "connection closed", false) && !StringUtils.contains(normalized, "socket closed", false) && !StringUtils.contains(normalized, "econnreset", false)) {
                                    if (!StringUtils.contains(normalized, "parse", false) && !StringUtils.contains(normalized, "json", false) && !StringUtils.contains(normalized, "serialization", false)) {
                                        if (StringUtils.contains(normalized, "unreachable", false) || StringUtils.contains(normalized, "network is", false)) {
                                            errorType2 = "net_unreachable";
                                        } else if (StringUtils.contains(normalized, "canceled", false) || StringUtils.contains(normalized, "cancelled", false)) {
                                            errorType2 = "cancelled";
                                        } else {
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
        CoreUtils.checkNotNullParameter(name, "name");
        CoreUtils.checkNotNullParameter(params, "params");
    }

    public static void logPlanChange(String plan, String reason) {
        CoreUtils.checkNotNullParameter(plan, "plan");
        EventMap newEvent = MapUtils.newEvent();
        newEvent.put("plan", plan);
        // trafficSource is read when the event is built, not when it is set.
        newEvent.put("source", trafficSource);
        if (reason != null) {
            newEvent.put("reason", reason);
        }
        newEvent.send();
    }

    public static void logThrowable(String where, Throwable throwable) {
        CoreUtils.checkNotNullParameter(where, "where");
        throwable.getMessage();
    }

    public static void logScreen(String screen) {
        EventMap newEvent = MapUtils.newEvent();
        newEvent.put("screen", screen);
        newEvent.putAll(AlertFlag.DEFAULT);
        newEvent.send();
    }

    public static void addCustomKey(String key, String value) {
        MapUtils.recordPairs(new Pair2("key", key), new Pair2("value", value));
    }

    public static void logLevel(String level) {
        EventMap newEvent = MapUtils.newEvent();
        newEvent.put("level", level);
        newEvent.send();
    }

    public static void logSessionStart(String reason) {
        CoreUtils.checkNotNullParameter(reason, "reason");
        EventMap newEvent = MapUtils.newEvent();
        newEvent.put("reason", reason);
        // first_session is added only when the flag is set; it is never sent as "false".
        if (AvatarParser.firstSession) {
            newEvent.put("first_session", "true");
        }
        newEvent.send();
    }
}

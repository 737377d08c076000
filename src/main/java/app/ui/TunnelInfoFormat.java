package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Log lines from a tunnel engine's status (Backend.getObfsInfo): the path it takes, its address
 * family and its hops between servers, for TunnelInfoPoller.
 */
public final class TunnelInfoFormat {
    private TunnelInfoFormat() {
    }

    /**
     * An empty map gives null. Parts appear in a fixed order. auto and hops are always present;
     * every other part appears only when its key is set. A map holding only a mode x and the
     * endpoint h:443 gives "mode=x port=443 auto=0 hops=0".
     */
    public static String buildSettingsQuery(final Map<String, String> ctlMap) {
        if (ctlMap.isEmpty()) return null;

        final var parts = new ArrayList<String>();

        final var mode = ctlMap.get("obfuscation_mode");
        if (mode != null) parts.add("mode=" + mode);

        final var portStr = parsePortSuffix(ctlMap.get("endpoint"));
        if (portStr != null) parts.add("port=" + portStr);

        parts.addAll(buildEndpointSummaryParts(ctlMap));

        // Only the exact value "1" counts as on.
        parts.add("auto=" + (Objects.equals(ctlMap.get("autoselect"), "1") ? 1 : 0));

        final var hsMs = ctlMap.get("hop_first_handshake_ms");
        if (hsMs != null) parts.add("hs_ms=" + hsMs);

        parts.add("hops=" + parseHopCount(ctlMap));

        final var lastReason = ctlMap.get("hop_last_reason");
        // A last reason of "none" is left out here, unlike in buildHopSummary, which keeps it.
        if (lastReason != null && !lastReason.equals("none")) parts.add("last=" + lastReason);

        final var modeOk = ctlMap.get("hop_mode_ok");
        if (modeOk != null) parts.add("ok=" + modeOk);

        final var modeFail = ctlMap.get("hop_mode_fail");
        if (modeFail != null) parts.add("fail=" + modeFail);

        final var obfsVer = ctlMap.get("obfs_version");
        if (obfsVer != null) parts.add("v=" + obfsVer);

        return String.join(" ", parts);
    }

    /**
     * Returns the digits after the last colon. Returns null when the endpoint is null or blank,
     * has no colon, starts or ends with its last colon, or has a non-digit after it. "[::1]:8080"
     * gives "8080", and a bare address such as "fe80::1" gives "1". Character.isDigit also accepts
     * non-ASCII digits.
     */
    public static String parsePortSuffix(final String endpoint) {
        var ep = (endpoint != null) ? StringsKt.trim((CharSequence) endpoint).toString() : null;
        if (ep == null) ep = "";
        final var idx = ep.lastIndexOf(':');
        if (idx <= 0 || idx == ep.length() - 1) return null;
        ep = ep.substring(idx + 1);
        for (var i = 0; i < ep.length(); i++) if (!Character.isDigit(ep.charAt(i))) return null;
        return ep;
    }

    /**
     * No ep_family means no parts, and any value other than "6" is reported as v4. The race part
     * reads "v6=<race>/<wins>:<losses>:<noroute>", with each missing counter shown as 0.
     */
    private static Collection<String> buildEndpointSummaryParts(final Map<String, String> ctlMap) {
        final var epFamily = ctlMap.get("ep_family");
        if (epFamily == null) return Collections.emptyList();
        final Collection<String> parts = new ArrayList<String>(Arrays.asList(new String[]{"fam=" + (epFamily.equals("6") ? "v6" : "v4")}));
        addV6Race(parts, ctlMap);
        return parts;
    }

    /**
     * A missing or non-numeric hop_count gives 0; negative values pass through.
     */
    public static long parseHopCount(final Map<String, String> ctlMap) {
        final var s = ctlMap.get("hop_count");
        if (s != null) {
            final var v = StringsKt.toLongOrNull(s);
            if (v != null) return v;
        }
        return 0;
    }

    public static String detectEndpointFamily(final Map<String, String> ctlMap) {
        final var epFamily = ctlMap.get("ep_family");
        if (epFamily != null) return epFamily.equals("6") ? "v6" : "v4";
        final var endpoint = ctlMap.get("endpoint");
        var ep = (endpoint != null) ? StringsKt.trim((CharSequence) endpoint).toString() : null;
        if (ep == null) ep = "";
        if (!StringsKt.startsWith(ep, "[", false)) {
            var colons = 0;
            for (var i = 0; i < ep.length(); i++) if (ep.charAt(i) == ':') colons++;
            if (colons <= 1) return "v4";
        }
        return "v6";
    }

    /** The IPv6 race part "v6=<race>/<wins>:<losses>:<noroute>", each missing counter as 0; none without a race. */
    private static void addV6Race(final Collection<String> parts, final Map<String, String> ctlMap) {
        final var v6Research = ctlMap.get("v6_race");
        if (v6Research != null) parts.add(
                "v6=" + v6Research + "/"
                        + (ctlMap.get("v6_wins") == null ? 0 : ctlMap.get("v6_wins")) + ":"
                        + (ctlMap.get("v6_losses") == null ? 0 : ctlMap.get("v6_losses")) + ":"
                        + (ctlMap.get("v6_noroute") == null ? 0 : ctlMap.get("v6_noroute"))
        );
    }

    /**
     * skip must not be null. An empty skip and a null change are left out.
     */
    public static String buildFamilySummary(final Map<String, String> ctlMap, final int v6Mode, final String skip, final String change) {
        final Collection<String> parts = new ArrayList<String>(Arrays.asList(new String[]{"fam=" + detectEndpointFamily(ctlMap), "v6mode=" + v6Mode}));
        if (skip.length() > 0) parts.add("skip=" + skip);
        addV6Race(parts, ctlMap);
        if (change != null) parts.add("change=" + change);
        return String.join(" ", parts);
    }

    /**
     * Returns null unless the hop count has grown past lastHopCount, so only new hops produce a
     * summary.
     */
    public static String buildHopSummary(final long lastHopCount, final Map<String, String> ctlMap) {
        final var hops = parseHopCount(ctlMap);
        if (hops <= lastHopCount) return null;
        final Collection<String> parts = new ArrayList<String>(Arrays.asList(new String[]{"hops=" + hops}));
        final var reason = ctlMap.get("hop_last_reason");
        if (reason != null) parts.add("reason=" + reason);
        final var mode = ctlMap.get("obfuscation_mode");
        if (mode != null) parts.add("mode=" + mode);
        final var portStr = parsePortSuffix(ctlMap.get("endpoint"));
        if (portStr != null) parts.add("port=" + portStr);
        return String.join(" ", parts);
    }
}

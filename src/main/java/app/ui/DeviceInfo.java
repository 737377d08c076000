/*
 * Helpers that gather device facts and add them to a LinkedHashMap of JSON primitives under strict
 * limits. putIfAllowed keeps a value only if it is in a fixed allow-set, putLongInRange only if it
 * lies in 1..max, and putTruncated only if the text survives cleaning by truncateUtf8; otherwise
 * the key is left out. The reader methods query system services for network transport, display
 * size, locale tags and the WebView package, returning null or an empty list when a service or
 * value is unavailable. sizeOfMap measures a map as the UTF-8 byte length of a JSON-like
 * rendering.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.internal.StringOpsKt;

public final class DeviceInfo {
    /**
     * Allow-sets for putIfAllowed; a string outside the given set is dropped rather than stored.
     */
    public static final Set deviceTypes = SetsKt.setOf(new String[]{"phone", "tablet", "tv", "fold", "chromeos", "other"});
    public static final Set memoryTiers = SetsKt.setOf(new String[]{"low", "mid", "high"});
    public static final Set networkTypes = SetsKt.setOf(new String[]{"wifi", "cell", "eth", "vpn", "none"});
    public static final Set themes = SetsKt.setOf(new String[]{"system", "light", "dark"});
    /**
     * A lowercase letter followed by 1 to 15 lowercase letters or digits, so a full match spans 2
     * to 16 characters.
     */
    public static final Regex idPattern = new Regex("[a-z][a-z0-9]{1,15}");

    public static volatile Object cachedWebView;

    /**
     * A null value, or one not in allowed, is skipped and leaves any earlier entry under key
     * untouched; for example "tablet" passes deviceTypes while "watch" does not.
     */
    public static final void putIfAllowed(LinkedHashMap map, String key, String value, Set allowed) {
        if (value != null) {
            if (!allowed.contains(value)) {
                value = null;
            }
            if (value != null) {
                map.put(key, JsonElementKt.JsonPrimitive(value));
            }
        }
    }

    /**
     * Only 1 through max inclusive is stored; 0, negatives and anything above max leave the key
     * out, so 8 with max 4 is dropped.
     */
    public static final void putLongInRange(LinkedHashMap map, String key, long value, long max) {
        if (1 <= value && value <= max) {
            map.put(key, JsonElementKt.JsonPrimitive(Long.valueOf(value)));
        }
    }

    /**
     * maxLength serves as both the character limit and the byte limit, so 10 allows at most 10
     * chars and 10 escaped bytes; a null result adds nothing.
     */
    public static void putTruncated(LinkedHashMap map, String key, String value, int maxLength) {
        String truncateUtf8 = truncateUtf8(maxLength, maxLength, value);
        if (truncateUtf8 != null) {
            map.put(key, JsonElementKt.JsonPrimitive(truncateUtf8));
        }
    }

    // Drops control characters and unpaired surrogates, then keeps whole code points
    // while the text stays within maxChars characters and maxBytes of JSON-escaped bytes.
    public static String truncateUtf8(int maxChars, int maxBytes, String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int length = value.length();
        for (int index = 0; index < length; index++) {
            char ch = value.charAt(index);
            // isISOControl removes U+0000 to U+001F and U+007F to U+009F, such as tabs and
            // newlines, before anything is measured.
            if (!Character.isISOControl(ch)) {
                sb.append(ch);
            }
        }
        // Outer whitespace is trimmed first so it takes no room in either limit.
        String trim = StringsKt.trim((CharSequence) sb.toString()).toString();
        StringBuilder result = new StringBuilder();
        int byteCount = 0;
        int position = 0;
        while (position < trim.length() && result.length() < maxChars) {
            char current = trim.charAt(position);
            // A high surrogate followed directly by a low surrogate is taken as one two-char unit,
            // so a code point is never split; every other char is a one-char unit.
            String substring = trim.substring(position, position + ((!Character.isHighSurrogate(current) || position + 1 >= trim.length() || !Character.isLowSurrogate(trim.charAt(position + 1))) ? 1 : 2));
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            if (substring.length() == 1) {
                char single = substring.charAt(0);
                // A single char in U+D800 to U+DFFF here is an unpaired surrogate; it is skipped
                // without counting toward either limit.
                if ('\ud800' <= single && single < '\ue000') {
                    position++;
                    continue;
                }
            }
            // Stops before a unit that would overshoot maxChars, for example one char left but a
            // two-char pair next.
            if (result.length() + substring.length() > maxChars) {
                break;
            }
            // The byte cost is the UTF-8 length of the quoted JSON literal minus its two quotes,
            // so escapes count: a double quote costs 2, 'é' costs 2, a surrogate pair costs 4.
            byte[] bytes = JsonElementKt.JsonPrimitive(substring).toString().getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byteCount += bytes.length - 2;
            // The unit that crosses maxBytes is not appended, and the loop ends there.
            if (byteCount > maxBytes) {
                break;
            }
            result.append(substring);
            position += substring.length();
        }
        String text = result.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        // A second trim drops whitespace left at the cut edge; empty output becomes null so
        // callers omit the key.
        String trimmed = StringsKt.trim((CharSequence) text).toString();
        if (trimmed.length() > 0) {
            return trimmed;
        }
        return null;
    }

    /**
     * A null manager, or any Throwable from the query, yields false rather than an error.
     */
    public static final boolean hasSystemFeature(PackageManager packageManager, String feature) {
        Boolean supported = null;
        if (packageManager != null) {
            try {
                supported = Boolean.valueOf(packageManager.hasSystemFeature(feature));
            } catch (Throwable e) {
            }
        }
        return Intrinsics.areEqual(supported, Boolean.TRUE);
    }

    public static List localeTags(Configuration configuration) {
        if (configuration == null) {
            return CollectionsKt.emptyList();
        }
        LocaleList localeList = configuration.getLocales();
        Intrinsics.checkNotNullExpressionValue(localeList, "getLocales(...)");
        // At most the first 8 locales are read, each as a language tag such as "en-US"; a null
        // configuration gives an empty list.
        IntRange range = RangesKt.until(0, Math.min(localeList.size(), 8));
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator iterator = range.iterator();
        while (iterator.hasNext()) {
            list.add(localeList.get(iterator.nextInt()).toLanguageTag());
        }
        return list;
    }

    /**
     * Returns null when no ConnectivityManager is available; otherwise returns a pair of the type
     * string and whether VPN transport is present, with ("none", false) when there is no active
     * network or no capabilities.
     */
    public static Pair networkType(Context context) {
        ConnectivityManager connectivityManager;
        Object systemService = context.getSystemService("connectivity");
        if (systemService instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) systemService;
        } else {
            connectivityManager = null;
        }
        if (connectivityManager == null) {
            return null;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return new Pair("none", Boolean.FALSE);
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return new Pair("none", Boolean.FALSE);
        }
        // 4, 1, 0 and 3 are the NetworkCapabilities transport constants for VPN, Wi-Fi, cellular
        // and Ethernet.
        boolean hasVpn = networkCapabilities.hasTransport(4);
        boolean hasWifi = networkCapabilities.hasTransport(1);
        boolean hasCellular = networkCapabilities.hasTransport(0);
        boolean hasEthernet = networkCapabilities.hasTransport(3);
        String type = "none";
        // Priority is wifi, then cell, then eth, then vpn: a VPN over Wi-Fi reports ("wifi",
        // true), and a VPN alone reports ("vpn", true).
        if (hasWifi) {
            type = "wifi";
        } else if (hasCellular) {
            type = "cell";
        } else if (hasEthernet) {
            type = "eth";
        } else if (hasVpn) {
            type = "vpn";
        }
        return new Pair(type, Boolean.valueOf(hasVpn));
    }

    public static Pair displaySize(Context context) {
        DisplayManager displayManager;
        Object systemService = context.getSystemService("display");
        if (systemService instanceof DisplayManager) {
            displayManager = (DisplayManager) systemService;
        } else {
            displayManager = null;
        }
        Display.Mode mode = null;
        // Display id 0 is the default display.
        Display display = displayManager != null ? displayManager.getDisplay(0) : null;
        if (display != null) {
            mode = display.getMode();
        }
        // The physical mode size is returned in the order reported; the fallback metrics are
        // ordered short side first, so 2400x1080 becomes (1080, 2400). Null results only when
        // neither source gives two positive sides.
        if (mode != null && mode.getPhysicalWidth() > 0 && mode.getPhysicalHeight() > 0) {
            return new Pair(Integer.valueOf(mode.getPhysicalWidth()), Integer.valueOf(mode.getPhysicalHeight()));
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels > 0 && displayMetrics.heightPixels > 0) {
            return new Pair(Integer.valueOf(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)), Integer.valueOf(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)));
        }
        return null;
    }

    /**
     * Limit -1 means no truncation, and a string primitive's toString includes its quotes, so one
     * entry "os" with JsonPrimitive("x") renders as {"os":"x"}, 10 bytes.
     */
    public static int sizeOfMap(LinkedHashMap map) {
        String joined = CollectionsKt.joinToString((Iterable<Map.Entry<String, Object>>) map.entrySet(), ",", "{", "}", -1, "...", entry -> {
            // Only the key is escaped; the value is appended as its toString(). Output has the
            // form key:value.
            StringBuilder builder = new StringBuilder();
            StringOpsKt.printQuoted(builder, entry.getKey());
            return builder.append(':').append(entry.getValue()).toString();
        });
        byte[] bytes = joined.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes.length;
    }

    /**
     * Returns null below API 26 or when there is no WebView package; otherwise joins the non-blank
     * package name and version name with "/", as in name/version.
     */
    public static String webViewVersion() {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
        if (currentWebViewPackage == null) {
            return null;
        }
        ArrayList parts = new ArrayList();
        for (Object part : ArraysKt.asList(new String[]{currentWebViewPackage.packageName, currentWebViewPackage.versionName})) {
            if (!StringsKt.isBlank((String) part)) {
                parts.add(part);
            }
        }
        return CollectionsKt.joinToString(parts, "/", "", "", -1, "...", null);
    }
}

/*
 * Turns command URIs into IntentAction results for the caller to run. A URI counts only when its
 * scheme is neither http nor https and its host is close2. parseCommand reads the "open"
 * parameter, checks the alias map, then switches on the command, checks each command's own
 * parameters and caps text lengths. It returns RunStoreCommandResult, UnknownStoreAction with a
 * short reason, or IgnoredStoreAction. URL parameters pass through sanitizeUrl, which
 * percent-encodes them and keeps only absolute http/https URLs with a host. parseUri is the shared
 * parse step. The remaining helpers strip names to a small character set, build a JavaScript
 * result callback and check hosts against an allow-list.
 */
package app.ui;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.nio.charset.StandardCharsets;

import android.net.Uri;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class DeepLinkParser {
    public static final List KNOWN_COMMANDS = CollectionsKt.listOf(new String[]{"screen", "web", "link", "refresh", "copy", "toast", "push", "share", "settings", "server_change", "reconnect", "paid", "haptic", "guard"});
    /**
     * Maps an "open" value to a screen name, so open=subscription yields ScreenRoute("service").
     * It is looked up before the switch, so a key here wins over any switch case of the same name,
     * and the result never stays (flag false).
     */
    public static final Map ACTION_ALIASES = MapsKt.mapOf(new Pair("paywall", "paywall"), new Pair("subscription", "service"), new Pair("email_add", "email"), new Pair("email_move", "email_move"), new Pair("support", "support"));

    public static boolean isCustomCloseUrl(Uri keysetWrapper) {
        String str = keysetWrapper.getScheme();
        if (Intrinsics.areEqual(str, "http")) {
            return false;
        }
        return (Intrinsics.areEqual(str, "https") ^ true) && Intrinsics.areEqual(keysetWrapper.getHost(), "close2");
    }

    public static final IntentAction parseCommand(Uri keysetWrapper) {
        // Anything that is not a close2 command URI is ignored rather than reported as unknown.
        if (!isCustomCloseUrl(keysetWrapper)) {
            return IgnoredStoreAction.INSTANCE;
        }
        String queryParam = keysetWrapper.getQueryParameter("open");
        if (queryParam != null) {
            Locale locale = Locale.ROOT;
            String lowerCase = queryParam.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // An empty "open" value is ignored, as a missing one is at the end of the method,
            // instead of being reported as unknown.
            if (lowerCase.length() == 0) {
                return IgnoredStoreAction.INSTANCE;
            }
            // The "stay" flag is true only for the exact string "1". It becomes the second
            // argument of most RunStoreCommandResult values, but screen, web, paid and aliases
            // force false, and guard and haptic force true.
            boolean d = Intrinsics.areEqual(keysetWrapper.getQueryParameter("stay"), "1");
            // The first 40 characters of the command are used only as the reason when the default
            // branch finds no settings command.
            String truncate = StringsKt.take(lowerCase, 40);
            String str = (String) ACTION_ALIASES.get(lowerCase);
            if (str != null) {
                return new RunStoreCommandResult(new ScreenRoute(str), false);
            }
            switch (lowerCase) {
                case "link":
                    // The url parameter must survive sanitizeUrl. A missing, blank or non-http(s)
                    // URL gives UnknownStoreAction("link url").
                    String extractUrlValue = sanitizeUrl(keysetWrapper.getQueryParameter("url"));
                    return extractUrlValue != null ? new RunStoreCommandResult(new LinkRoute(extractUrlValue), d) : new UnknownStoreAction("link url");
                case "refresh":
                    return new RunStoreCommandResult(RefreshRoute.INSTANCE, d);
                case "copy":
                    String queryParam2 = keysetWrapper.getQueryParameter("text");
                    if (queryParam2 != null) {
                        // An empty text parameter is treated like a missing one. Copied text is
                        // cut to 4000 characters.
                        if (!(queryParam2.length() > 0)) {
                            queryParam2 = null;
                        }
                        if (queryParam2 != null) {
                            return new RunStoreCommandResult(new CopyText(StringsKt.take(queryParam2, 4000)), d);
                        }
                    }
                    return new UnknownStoreAction("copy text");
                case "share":
                    String queryParam3 = keysetWrapper.getQueryParameter("text");
                    // For share, text and url are each optional, but at least one must be usable.
                    // For example text="hi" with no url yields ShareContent("hi", null).
                    if (queryParam3 != null && queryParam3.length() <= 0) {
                        queryParam3 = null;
                    }
                    String truncate2 = queryParam3 != null ? StringsKt.take(queryParam3, 4000) : null;
                    String extractUrlValue2 = sanitizeUrl(keysetWrapper.getQueryParameter("url"));
                    if (truncate2 != null || extractUrlValue2 != null) {
                        return new RunStoreCommandResult(new ShareContent(truncate2, extractUrlValue2), d);
                    }
                    return new UnknownStoreAction("share");
                case "guard":
                    String queryParam4 = keysetWrapper.getQueryParameter("on");
                    // Only "1" or "0" are accepted for "on". Anything else, including a missing
                    // value, is unknown. The result always has its flag set to true, whatever
                    // "stay" says.
                    if (!Intrinsics.areEqual(queryParam4, "1") && !Intrinsics.areEqual(queryParam4, "0")) {
                        return new UnknownStoreAction("guard on");
                    }
                    return new RunStoreCommandResult(new ReportCommand(Intrinsics.areEqual(queryParam4, "1")), true);
                case "screen":
                    String queryParam5 = keysetWrapper.getQueryParameter("name");
                    if (queryParam5 != null) {
                        String lowerCase2 = queryParam5.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                        str = lowerCase2;
                    } else {
                        str = null;
                    }
                    if (str != null) {
                        // The screen name is lowercased with Locale.ROOT and must appear in
                        // UiAction.screenNames. Name=Home therefore matches a "home" entry.
                        if (UiAction.screenNames.contains(str)) {
                            return new RunStoreCommandResult(new ScreenRoute(str), false);
                        }
                    }
                    String queryParam8 = keysetWrapper.getQueryParameter("name");
                    // The failure reason uses the raw, not lowercased, name cut to 40 characters,
                    // or the bare "screen " prefix when name is absent.
                    return new UnknownStoreAction("screen ".concat(StringsKt.take(queryParam8 == null ? "" : queryParam8, 40)));
                case "web":
                    String extractUrlValue3 = sanitizeUrl(keysetWrapper.getQueryParameter("url"));
                    // The optional style parameter is handed to LinkType.parse even when it is
                    // null.
                    return extractUrlValue3 == null ? new UnknownStoreAction("web url") : new RunStoreCommandResult(new WebRoute(extractUrlValue3, LinkType.parse(keysetWrapper.getQueryParameter("style"))), false);
                case "toast":
                    String queryParam6 = keysetWrapper.getQueryParameter("text");
                    if (queryParam6 != null) {
                        if (!(queryParam6.length() > 0)) {
                            queryParam6 = null;
                        }
                        if (queryParam6 != null) {
                            // Toast text is cut to 200 characters, tighter than the 4000 used for
                            // copy and share.
                            return new RunStoreCommandResult(new ToastMessage(StringsKt.take(queryParam6, 200)), d);
                        }
                    }
                    return new UnknownStoreAction("toast text");
                case "paid":
                    return new RunStoreCommandResult(CloseCheckout.INSTANCE, false);
                case "haptic":
                    String queryParam7 = keysetWrapper.getQueryParameter("style");
                    if (queryParam7 != null) {
                        String lowerCase3 = queryParam7.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                        str = lowerCase3;
                    } else {
                        str = null;
                    }
                    // The haptic style is lowercased and must be one of UiAction.hapticTypes. The
                    // result's flag is always true.
                    return (str == null || !UiAction.hapticTypes.contains(str)) ? new UnknownStoreAction("haptic style") : new RunStoreCommandResult(new HapticEffect(str), true);
                default:
                    Set set2 = UiAction.screenNames;
                    // Any other command is offered to UiAction.findSettingsCommand. A null result
                    // becomes UnknownStoreAction with the 40-character truncated command.
                    UiAction action = UiAction.findSettingsCommand(lowerCase);
                    return action != null ? new RunStoreCommandResult(action, d) : new UnknownStoreAction(truncate);
            }
        }
        return IgnoredStoreAction.INSTANCE;
    }

    /**
     * Returns null both when the string doesn't parse to a hierarchical URI with a scheme and when
     * its host is null or empty.
     */
    public static final String extractHost(String str) {
        Uri keysetWrapper = parseUri(str);
        String str2 = keysetWrapper != null ? (String) keysetWrapper.getHost() : null;
        if (str2 == null || str2.length() <= 0) {
            return null;
        }
        return str2;
    }

    /**
     * A missing "open" becomes "". The value is lowercased, reduced by sanitize, then cut to 40
     * characters, so "Screen Name!" becomes "screenname".
     */
    public static final String getOpenName(Uri keysetWrapper) {
        String queryParam = keysetWrapper.getQueryParameter("open");
        if (queryParam == null) {
            queryParam = "";
        }
        String lowerCase = queryParam.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return StringsKt.take(sanitize(lowerCase), 40);
    }

    /**
     * Returns true only when the first and third flags are both set. The first host must be null
     * or in trustedHosts. When the second flag is set, the second host must also be non-null and
     * in trustedHosts. For example (true, true, true, null, "a", {"a"}) returns true, but (true,
     * true, true, null, null, {"a"}) returns false.
     */
    public static final boolean isTrustedOrigin(boolean z, boolean z2, boolean z3, String str, String str2, Set set) {
        Intrinsics.checkNotNullParameter(set, "trustedHosts");
        if (z && z3) {
            return (str == null || set.contains(str)) && !(z2 && (str2 == null || !set.contains(str2)));
        }
        return false;
    }

    public static final String sanitize(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
            // Quotes, backslashes, spaces and all other punctuation except . _ - are dropped.
            if (Character.isLetterOrDigit(charAt) || charAt == '.' || charAt == '_' || charAt == '-') {
                sb.append(charAt);
            }
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }

    /**
     * Builds a snippet that calls window.DedAppResult only if the page defines it, wrapped in
     * try/catch so a missing or failing handler throws nothing. For word "copy", ok true and
     * reason "" the result is
     * try{window.DedAppResult&&window.DedAppResult({cmd:"copy",ok:true,reason:""});}catch(e){}.
     */
    public static final String buildResultScript(String str, String str2, boolean z) {
        Intrinsics.checkNotNullParameter(str, "word");
        Intrinsics.checkNotNullParameter(str2, "reason");
        // word and reason pass through sanitize, so neither can contain a double quote that would
        // end the JavaScript string literal.
        return appendTwoStrings(new StringBuilder("try{window.DedAppResult&&window.DedAppResult({cmd:\"").append(sanitize(str)).append("\",ok:").append(z).append(",reason:\""), sanitize(str2), "\"});}catch(e){}");
    }

    public static final String sanitizeUrl(String str) {
        String str2;
        // Null, empty and whitespace-only input all return null. Surrounding whitespace is trimmed
        // before any checks.
        if (str != null && (str2 = StringsKt.trim((CharSequence) str).toString()) != null && str2.length() > 0) {
            String encodedUrl = str2;
            int i = 0;
            while (i < str2.length()) {
                char charAt = str2.charAt(i);
                // The first scan only detects whether encoding is needed. If every character is
                // printable ASCII from '!' to '~' and is a letter, digit or listed URL character,
                // the trimmed string is used unchanged.
                if ('!' <= charAt && charAt < '\u007f' && (Character.isLetterOrDigit(charAt) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(charAt) >= 0)) {
                    i++;
                    continue;
                }
                // Percent-encode every character outside the allowed set, keeping surrogate pairs together.
                StringBuilder sb = new StringBuilder(str2.length() + 16);
                int i2 = 0;
                while (i2 < str2.length()) {
                    char charAt2 = str2.charAt(i2);
                    if ('!' <= charAt2 && charAt2 < '\u007f' && (Character.isLetterOrDigit(charAt2) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(charAt2) >= 0)) {
                        sb.append(charAt2);
                        i2++;
                        continue;
                    }
                    String str5;
                    // A high surrogate followed by any character takes two chars and is encoded as
                    // one code point. A high surrogate in the last position is encoded on its own.
                    if (Character.isHighSurrogate(charAt2) && i2 + 1 < str2.length()) {
                        str5 = str2.substring(i2, i2 + 2);
                        Intrinsics.checkNotNullExpressionValue(str5, "substring(...)");
                    } else {
                        str5 = String.valueOf(charAt2);
                    }
                    // Each UTF-8 byte becomes %XY in uppercase hex. A space gives %20, and é gives
                    // %C3%A9.
                    byte[] bytes = str5.getBytes(StandardCharsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    for (byte b : bytes) {
                        sb.append('%');
                        // Masking with 0xf after the shift cancels the sign extension of Java's
                        // signed byte. Byte 0xC3 is -61, -61 >> 4 is -4, and -4 & 0xf is 12, which
                        // prints 'C'.
                        sb.append("0123456789ABCDEF".charAt(b >> 4 & 0xf));
                        sb.append("0123456789ABCDEF".charAt(b & 0xf));
                    }
                    i2 += str5.length();
                }
                encodedUrl = sb.toString();
                Intrinsics.checkNotNullExpressionValue(encodedUrl, "toString(...)");
                break;
            }
            Uri keysetWrapper = parseUri(encodedUrl);
            if (keysetWrapper == null) {
                return null;
            }
            String str3 = keysetWrapper.getScheme();
            // Only lowercase-exact http and https pass. Schemes such as javascript, file or intent
            // are rejected after encoding.
            if (!Intrinsics.areEqual(str3, "https") && !Intrinsics.areEqual(str3, "http")) {
                return null;
            }
            if (keysetWrapper.getHost() == null || keysetWrapper.getHost().length() == 0) {
                return null;
            }
            return encodedUrl;
        }
        return null;
    }

    /**
     * The parsed URL, or null when it has no scheme or can't carry a query (an opaque URI).
     */
    public static Uri parseUri(String str) {
        if (str == null) {
            return null;
        }
        Uri uri = Uri.parse(str);
        // Opaque URIs such as mailto:x are rejected because getQueryParameter and getHost are not
        // usable on them.
        return (uri.getScheme() == null || uri.isOpaque()) ? null : uri;
    }

    /**
     * Finishes the script by appending the sanitized reason and the closing text.
     */
    private static String appendTwoStrings(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}

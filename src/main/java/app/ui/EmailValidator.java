/*
 * Checks email format and keeps lookup tables for common domain misspellings and popular domains.
 * isValidEmail uses only the length limit and the regex. The typo map and domain list are public
 * for other code and are not read here.
 */
package app.ui;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.util.List;
import java.util.Map;

public abstract class EmailValidator {
    public static final Regex emailPattern = new Regex("^[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+$");
    /**
     * Keys are whole misspelled domains and values are their corrections. A lookup must match the
     * full domain exactly and is case-sensitive, so "Gmail.ru" finds nothing.
     */
    public static final Map<String, String> domainTypos = MapsKt.mapOf(
            new Pair<>("gmail.ru", "gmail.com"),
        new Pair<>("gmai.com", "gmail.com"),
        new Pair<>("gmial.com", "gmail.com"),
        new Pair<>("gmal.com", "gmail.com"),
        new Pair<>("gmail.co", "gmail.com"),
        new Pair<>("gmail.con", "gmail.com"),
        new Pair<>("gmail.cmo", "gmail.com"),
        new Pair<>("gamil.com", "gmail.com"),
        new Pair<>("gnail.com", "gmail.com"),
        new Pair<>("gmail.comm", "gmail.com"),
        new Pair<>("mail.ri", "mail.ru"),
        new Pair<>("mail.ry", "mail.ru"),
        new Pair<>("mail.rui", "mail.ru"),
        new Pair<>("maill.ru", "mail.ru"),
        new Pair<>("mai.ru", "mail.ru"),
        new Pair<>("meil.ru", "mail.ru"),
        new Pair<>("mail.tu", "mail.ru"),
        new Pair<>("yandex.ri", "yandex.ru"),
        new Pair<>("yandex.ry", "yandex.ru"),
        new Pair<>("yadex.ru", "yandex.ru"),
        new Pair<>("yandx.ru", "yandex.ru"),
        new Pair<>("jandex.ru", "yandex.ru"),
        new Pair<>("yandeks.ru", "yandex.ru"),
        new Pair<>("ya.ri", "ya.ru"),
        new Pair<>("inbox.ri", "inbox.ru"),
        new Pair<>("bk.ri", "bk.ru"),
        new Pair<>("list.ri", "list.ru"),
        new Pair<>("rambler.ri", "rambler.ru"),
        new Pair<>("ramber.ru", "rambler.ru"),
        new Pair<>("icloud.con", "icloud.com"),
        new Pair<>("icoud.com", "icloud.com"),
        new Pair<>("iclod.com", "icloud.com"),
        new Pair<>("outlok.com", "outlook.com"),
        new Pair<>("outloo.com", "outlook.com"),
        new Pair<>("outlook.con", "outlook.com"),
        new Pair<>("hotmal.com", "hotmail.com"),
        new Pair<>("hotmai.com", "hotmail.com")
    );
    /**
     * Popular domains are listed in a fixed order, for callers that need an ordered list.
     */
    public static final List<String> popularDomains = CollectionsKt.listOf(
        "gmail.com", "mail.ru", "yandex.ru", "icloud.com",
            "bk.ru", "list.ru", "inbox.ru", "ya.ru",
            "rambler.ru", "outlook.com"
    );

    public static final boolean isValidEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "email");
        // The length check comes first, so strings over 254 characters never reach the regex.
        // Regex.matches requires the whole string to match, not a substring.
        return str.length() <= 254 && emailPattern.matches((CharSequence) str);
    }
}

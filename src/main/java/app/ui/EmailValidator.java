package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public abstract class EmailValidator {
    public static final RegexMatcher emailPattern = new RegexMatcher("^[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+$");
    /**
     * Keys are misspelled domains and values are the domains they most likely meant. A value need
     * not appear in popularDomains.
     */
    public static final Map<String, String> domainTypos = MapUtils.mapOf(
            new Pair2("gmail.ru", "gmail.com"),
        new Pair2("gmai.com", "gmail.com"),
        new Pair2("gmial.com", "gmail.com"),
        new Pair2("gmal.com", "gmail.com"),
        new Pair2("gmail.co", "gmail.com"),
        new Pair2("gmail.con", "gmail.com"),
        new Pair2("gmail.cmo", "gmail.com"),
        new Pair2("gamil.com", "gmail.com"),
        new Pair2("gnail.com", "gmail.com"),
        new Pair2("gmail.comm", "gmail.com"),
        new Pair2("mail.ri", "mail.ru"),
        new Pair2("mail.ry", "mail.ru"),
        new Pair2("mail.rui", "mail.ru"),
        new Pair2("maill.ru", "mail.ru"),
        new Pair2("mai.ru", "mail.ru"),
        new Pair2("meil.ru", "mail.ru"),
        new Pair2("mail.tu", "mail.ru"),
        new Pair2("yandex.ri", "yandex.ru"),
        new Pair2("yandex.ry", "yandex.ru"),
        new Pair2("yadex.ru", "yandex.ru"),
        new Pair2("yandx.ru", "yandex.ru"),
        new Pair2("jandex.ru", "yandex.ru"),
        new Pair2("yandeks.ru", "yandex.ru"),
        new Pair2("ya.ri", "ya.ru"),
        new Pair2("inbox.ri", "inbox.ru"),
        new Pair2("bk.ri", "bk.ru"),
        new Pair2("list.ri", "list.ru"),
        new Pair2("rambler.ri", "rambler.ru"),
        new Pair2("ramber.ru", "rambler.ru"),
        new Pair2("icloud.con", "icloud.com"),
        new Pair2("icoud.com", "icloud.com"),
        new Pair2("iclod.com", "icloud.com"),
        new Pair2("outlok.com", "outlook.com"),
        new Pair2("outloo.com", "outlook.com"),
        new Pair2("outlook.con", "outlook.com"),
        new Pair2("hotmal.com", "hotmail.com"),
        new Pair2("hotmai.com", "hotmail.com")
    );
    /**
     * Ordered list of common domains, kept separate from the typo map.
     */
    public static final List<String> popularDomains = ListFactory.listOf(
        "gmail.com", "mail.ru", "yandex.ru", "icloud.com",
            "bk.ru", "list.ru", "inbox.ru", "ya.ru",
            "rambler.ru", "outlook.com"
    );

    public static final boolean isValidEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "email");
        // The 254-character cap is checked first, so overlong input never reaches the regex.
        return str.length() <= 254 && emailPattern.matches(str);
    }
}

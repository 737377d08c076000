package app.ui;

import java.util.Locale;

public abstract class LocaleUtils {
    public static final Locale[] SPECIAL_LOCALES = {new Locale("", ""), new Locale("", "")};

    public static Locale parseLocaleTag(String str) {
        return Locale.forLanguageTag(str);
    }

    public static boolean localesMatch(Locale locale, Locale locale2) {
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        for (Locale locale3 : SPECIAL_LOCALES) {
            if (locale3.equals(locale)) {
                return false;
            }
        }
        for (Locale locale4 : SPECIAL_LOCALES) {
            if (locale4.equals(locale2)) {
                return false;
            }
        }
        // Compare the scripts of both locales after filling in likely subtags.
        String script = IcuLocaleHelper.getScript(IcuLocaleHelper.addLikelySubtags(IcuLocaleHelper.forLocale(locale)));
        if (script.isEmpty()) {
            String country = locale.getCountry();
            return country.isEmpty() || country.equals(locale2.getCountry());
        }
        return script.equals(IcuLocaleHelper.getScript(IcuLocaleHelper.addLikelySubtags(IcuLocaleHelper.forLocale(locale2))));
    }
}

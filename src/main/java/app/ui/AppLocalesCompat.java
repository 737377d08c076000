/*
 * Reads and sets per-app locales on an object that must be a LocaleManager; anything else fails
 * the cast with ClassCastException.
 */
package app.ui;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class AppLocalesCompat {
    public static LocaleList getApplicationLocales(Object obj) {
        return ((LocaleManager) obj).getApplicationLocales();
    }

    public static void setApplicationLocales(Object obj, LocaleList localeList) {
        ((LocaleManager) obj).setApplicationLocales(localeList);
    }
}

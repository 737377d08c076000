/*
 * Static helpers that cast the given object to LocaleManager and return its application or system
 * locale list.
 */
package app.ui;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class LocaleManagerCompat {
   public static LocaleList getApplicationLocales(Object obj) {
      return ((LocaleManager)obj).getApplicationLocales();
   }

   public static LocaleList getSystemLocales(Object obj) {
      return ((LocaleManager)obj).getSystemLocales();
   }
}

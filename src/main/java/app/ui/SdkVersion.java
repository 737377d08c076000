/*
 * Reads android.os.Build.VERSION.SDK_INT by reflection once at class load, so the class loads even
 * where that Android class is absent. Any failure, a value that is not an Integer, or a value not
 * above zero leaves sdkInt null.
 */
package app.ui;

import java.lang.reflect.Field;

public abstract class SdkVersion {
    public static final Integer sdkInt;

    static {
        Integer sdk = null;
        try {
            Class<?> buildClass = Class.forName("android.os.Build$VERSION");
            Field sdkIntField = buildClass.getField("SDK_INT");
            Object value = sdkIntField.get(null);
            if (value instanceof Integer) {
                sdk = (Integer) value;
            }
        } catch (Throwable ignored) {
            sdk = null;
        }

        sdkInt = (sdk != null && sdk > 0) ? sdk : null;
    }
}

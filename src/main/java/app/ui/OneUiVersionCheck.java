/*
 * Reports whether a system property, read through Build's non-public getLong, is at least 40100,
 * and caches the value after the first call.
 */
package app.ui;

import android.os.Build;

import java.lang.reflect.Method;

public final class OneUiVersionCheck implements FeatureCheck {

    public Long cachedOneUiVersion;

    @Override
    public final boolean check() {
        Long l;
        if (this.cachedOneUiVersion == null) {
            try {
                // Looks up the method by reflection. Any failure, such as a missing method or
                // denied access, is cached as -1, so the lookup is never retried and the check
                // returns false.
                Method declaredMethod = Build.class.getDeclaredMethod("getLong", new Class[]{String.class});
                declaredMethod.setAccessible(true);
                l = (Long) declaredMethod.invoke(null, new Object[]{"ro.build.version.oneui"});
                // a missing value falls through to -1
                l.longValue();
            } catch (Exception e) {
                l = -1L;
            }
            this.cachedOneUiVersion = l;
        }
        return this.cachedOneUiVersion.longValue() >= 40100;
    }
}

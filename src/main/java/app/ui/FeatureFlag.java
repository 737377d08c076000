/*
 * Base for named flags that add themselves to a shared set when constructed and report enabled
 * when their key is in FeatureFlagRegistry.keys; subclasses decide availability separately through
 * isAvailable.
 */
package app.ui;

import android.os.Build;

import java.util.HashSet;

public abstract class FeatureFlag implements FeatureCondition {
    /**
     * Flags are added here by this constructor, before any subclass constructor body runs.
     */
    public static final HashSet instances = new HashSet();
    public final String key;
    public final String name;

    public FeatureFlag(String name, String key) {
        this.name = name;
        this.key = key;
        instances.add(this);
    }

    public boolean isEnabled() {
        HashSet hashSet = FeatureFlagRegistry.keys;
        String str = this.key;
        if (hashSet.contains(str)) {
            return true;
        }
        String buildType = Build.TYPE;
        // Debug builds also accept the ":dev" variant of the key.
        return ("eng".equals(buildType) || "userdebug".equals(buildType)) && hashSet.contains(str + ":dev");
    }

    public abstract boolean isAvailable();
}

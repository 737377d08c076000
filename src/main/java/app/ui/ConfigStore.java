/*
 * Resolves a text value by key from several sources in a fixed order. First comes the current
 * profile UI's texts, then defaultConfig, then remoteConfig, and finally the caller's fallback.
 * The maps are volatile and are replaced as whole objects, so readers on any thread see either the
 * old map or the new one.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import ru.telviren.android.api.models.MainConfig;

public abstract class ConfigStore {
    public static volatile String configVersion = null;
    public static volatile Map<String, String> defaultConfig = kotlin.collections.MapsKt.emptyMap();
    public static volatile List defaultItems = kotlin.collections.CollectionsKt.emptyList();
    public static volatile Map<String, String> remoteConfig = kotlin.collections.MapsKt.emptyMap();

    /**
     * str is the key and str2 the fallback returned when no source has it. A profile text is used
     * only if it is non-empty after trimming. Example: "  " is skipped and the lookup falls
     * through.
     */
    public static String getConfigValue(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        MainConfig mainConfig = ConfigHolder.config;
        String str3 = null;
        ConfigEntry configHolderFor = ConfigHolder.holderFor(ConfigHolder.config);
        if (configHolderFor != null) {
            ProfileUi profileUi = (ProfileUi) configHolderFor.getProfileUi().getValue();
            Map<String, String> map = profileUi != null ? profileUi.texts : null;
            String str4 = map != null ? map.get(str) : null;
            if (str4 != null) {
                String str5 = kotlin.text.StringsKt.trim((CharSequence) str4).toString();
                if (str5.length() > 0) {
                    str3 = str5;
                }
            }
        }
        if (str3 == null) {
            // defaultConfig wins over remoteConfig when both contain the key; remoteConfig is
            // consulted only when defaultConfig has no entry.
            String str7 = defaultConfig.get(str);
            if (str7 != null) {
                str2 = str7;
            } else {
                String str8 = remoteConfig.get(str);
                if (str8 != null) {
                    str2 = str8;
                }
            }
        } else {
            str2 = str3;
        }
        return str2;
    }
}

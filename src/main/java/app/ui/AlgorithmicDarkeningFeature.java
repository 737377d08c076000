/*
 * Feature flag for algorithmic darkening that is offered only from API 33; below API 29 it also
 * requires the installed WebView package to have a major version of at least 105.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends FeatureFlag {
    /**
     * Matches the leading run of digits, so a versionName of "105.0.1" yields 105 and "104.2"
     * yields 104.
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public final boolean isEnabled() {
        boolean isInheriting = super.isEnabled();
        // From API 29 the inherited result is returned unchanged, and a false inherited result is
        // also returned at once without any package lookup.
        if (isInheriting && Build.VERSION.SDK_INT < 29) {
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= 26
                ? WebViewPackageHelper.getCurrentPackage()
                : null;

            // Below API 26 the package comes from a reflective lookup instead; any reflection
            // failure leaves it null, which makes the flag report disabled.
            if (Build.VERSION.SDK_INT < 26) {
                try {
                packageInfo = WebViewScriptInjector.findPackageInfo();
                } catch (ClassNotFoundException
                         | IllegalAccessException
                         | InvocationTargetException
                         | NoSuchMethodException
                         ignored) {
                }
            }

            if (packageInfo == null) return false;

            Matcher matcher = versionPattern.matcher(packageInfo.versionName);
            return matcher.find()
                    && Integer.parseInt(packageInfo.versionName.substring(matcher.start(), matcher.end())) >= 105;
        } else {
            return isInheriting;
        }
    }
}

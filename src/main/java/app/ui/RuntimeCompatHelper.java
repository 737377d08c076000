/*
 * Static wrappers around platform calls for vibration attributes, process exit history and SDK
 * extension versions, so callers reach these APIs through one class. getHistoricalExitReasons
 * passes a null package and zero for the other two arguments. The For variant passes the given
 * package name with fixed arguments.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.ext.SdkExtensions;

import java.util.List;

public abstract class RuntimeCompatHelper {
    public static VibrationAttributes.Builder createVibrationAttributesBuilder() {
        return new VibrationAttributes.Builder();
    }

    public static List<ApplicationExitInfo> getHistoricalExitReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static int getExtensionVersion() {
        // Reads the extension version for the R SDK level.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static int getLatestExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static List<ApplicationExitInfo> getHistoricalExitReasonsFor(ActivityManager activityManager, String packageName) {
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 4);
    }

    public static VibrationAttributes.Builder withUsage(VibrationAttributes.Builder builder) {
        return builder.setUsage(18);
    }
}

/*
 * Forwards to AlertDialogs.showAlert, replacing masked optional arguments with null or false and
 * always passing the INFO alert level and null for the third argument.
 */
package app.ui;

import android.content.Context;



public final class AlertDialogs2 {
    // each set bit of defaults replaces the matching argument with its default value
    public static void showAlert(android.content.Context context, String title, String message, String negativeText, kotlin.jvm.functions.Function0 onNegative, String otherText, kotlin.jvm.functions.Function0 onOther, boolean flag, int defaults) {
        // Example: defaults 48 (16 + 32) drops both the negative action and the other button's
        // label, while onOther and flag pass through unchanged.
        kotlin.jvm.functions.Function0 negativeAction = (defaults & 16) != 0 ? null : onNegative;
        String otherLabel = (defaults & 32) != 0 ? null : otherText;
        kotlin.jvm.functions.Function0 otherAction = (defaults & 64) != 0 ? null : onOther;
        boolean flagValue = (defaults & 128) != 0 ? false : flag;
        AlertDialogs.showAlert(title, message, null, negativeText, negativeAction, otherLabel, otherAction, flagValue, AlertLevel.INFO, null);
    }
}

package app.ui;

import android.content.Context;

import app.ui.fx;

public final class AlertDialogs2 {
    // each set bit of defaults replaces the matching argument with its default value
    public static void showAlert(android.content.Context context, String title, String message, String negativeText, fx onNegative, String otherText, fx onOther, boolean flag, int defaults) {
        // Bits 16, 32, 64 and 128 cover the negative action, other label, other action and flag.
        // For example, defaults 48 nulls both the negative action and the other label.
        fx negativeAction = (defaults & 16) != 0 ? null : onNegative;
        String otherLabel = (defaults & 32) != 0 ? null : otherText;
        fx otherAction = (defaults & 64) != 0 ? null : onOther;
        boolean flagValue = (defaults & 128) != 0 ? false : flag;
        AlertDialogs.showAlert(title, message, null, negativeText, negativeAction, otherLabel, otherAction, flagValue, null, null, 1796);
    }
}

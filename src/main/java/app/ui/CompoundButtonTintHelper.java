/*
 * Static pass-throughs that read and set a CompoundButton's button tint list and tint mode by
 * calling the matching platform methods directly, with no version check or extra logic.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

public abstract class CompoundButtonTintHelper {
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
        return button.getButtonTintMode();
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tintList) {
        button.setButtonTintList(tintList);
    }

    public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode tintMode) {
        button.setButtonTintMode(tintMode);
    }
}

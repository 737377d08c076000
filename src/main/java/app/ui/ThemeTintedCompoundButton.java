/*
 * Compound button that can tint itself from the current theme's colors.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import ru.telviren.android.R;

public final class ThemeTintedCompoundButton extends BaseCompoundButton {
    /**
     * Rows are matched in order, and a negated attribute means that state must be absent. The four
     * rows cover enabled+checked, enabled+unchecked, disabled+checked and disabled+unchecked.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {{android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once and cached, so theme colors resolved at first use stay in force
        // afterwards.
        if (this.tintList == null) {
            int[] iArr = new int[4];
            int K = CommonUtils.resolveColor(R.attr.colorControlActivated, this);
            int K2 = CommonUtils.resolveColor(R.attr.colorOnSurface, this);
            int K3 = CommonUtils.resolveColor(R.attr.colorSurface, this);
            // Enabled and checked uses colorControlActivated over colorSurface at full strength.
            // Enabled and unchecked uses colorOnSurface at 0.54. Both disabled states use
            // colorOnSurface at 0.38.
            iArr[0] = CommonUtils.layerColor(K3, K, 1.0f);
            iArr[1] = CommonUtils.layerColor(K3, K2, 0.54f);
            iArr[2] = CommonUtils.layerColor(K3, K2, 0.38f);
            iArr[3] = CommonUtils.layerColor(K3, K2, 0.38f);
            this.tintList = new ColorStateList(ENABLED_CHECKED_STATES, iArr);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the theme tint on attach only if the flag is set and no button tint is
        // currently present, so a tint set by other code is kept.
        if (this.useMaterialThemeColors && CompoundButtonTintHelper.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        if (z) {
            CompoundButtonTintHelper.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears the button tint entirely instead of restoring any
            // earlier tint.
            CompoundButtonTintHelper.setButtonTintList(this, null);
        }
    }

    public ThemeTintedCompoundButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

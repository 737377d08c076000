/*
 * An accessibility action that moves a side sheet to the state fixed at construction.
 */
package app.ui;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragListener implements AccessibilityCallback {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetDragListener(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final boolean onAccessibilityAction(View view) {
        this.behavior.setState(this.state);
        // After the state is set, true is always returned to report the action as handled.
        return true;
    }
}

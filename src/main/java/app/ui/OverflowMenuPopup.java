/*
 * Popup for an overflow menu host, built in one of two modes by its constructors: mode 0 for a j80
 * sub-menu and mode 1 for an iL menu. Both constructors copy the host's FabConfig into the popup
 * and into its helper when one exists. On dismissal each mode clears its own popup field on the
 * host, so the host can open a new popup afterwards.
 */
package app.ui;

import app.ui.iL;
import app.ui.j80;

import android.content.Context;
import android.view.View;

import ru.telviren.android.R;

public final class OverflowMenuPopup extends BasePopup {
    public final int mode;
    public final OverflowMenuHost host;

    public OverflowMenuPopup(OverflowMenuHost overflowMenuHost, Context context, j80 subMenuBuilder, View view) {
        super(R.attr.actionOverflowMenuStyle, 0, subMenuBuilder, context, view, false);
        this.mode = 0;
        this.host = overflowMenuHost;
        // When f() on the sub-menu's A returns false, the host's anchor button replaces the view
        // passed in; if that button is null, the host's fallback anchor is used instead.
        if (!subMenuBuilder.A.f()) {
            View view2 = overflowMenuHost.anchorButton;
            this.anchorView = view2 == null ? (View) overflowMenuHost.fallbackAnchor : view2;
        }
        FabConfig fabConfig = (FabConfig) (this.config = overflowMenuHost.fabConfig);
        PopupHelper popupHelper = this.helper;
        if (popupHelper != null) {
            popupHelper.setConfig(fabConfig);
        }
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                this.host.overflowPopup = null;
                super.onDismiss();
                return;
            default:
                OverflowMenuHost overflowMenuHost = this.host;
                iL menuBuilder = overflowMenuHost.menuBuilder;
                // Mode 1 calls c(true) on the host's menu builder only when one is set, then
                // clears openPopup before the base dismissal runs.
                if (menuBuilder != null) {
                    menuBuilder.c(true);
                }
                overflowMenuHost.openPopup = null;
                super.onDismiss();
                return;
        }
    }

    public OverflowMenuPopup(OverflowMenuHost overflowMenuHost, Context context, iL menuBuilder, View view) {
        super(R.attr.actionOverflowMenuStyle, 0, menuBuilder, context, view, true);
        this.mode = 1;
        this.host = overflowMenuHost;
        this.gravity = 8388613;
        FabConfig fabConfig = (FabConfig) (this.config = overflowMenuHost.fabConfig);
        PopupHelper popupHelper = this.helper;
        if (popupHelper != null) {
            popupHelper.setConfig(fabConfig);
        }
    }
}

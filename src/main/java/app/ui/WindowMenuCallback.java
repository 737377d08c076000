/*
 * Menu callback for a window host that opens or closes the panel menu through the host's window
 * callback.
 */
package app.ui;

import android.view.MenuItem;
import android.view.Window;

public final class WindowMenuCallback implements MenuCallback, MenuEventListener {
    public final WindowHost2 host;

    public WindowMenuCallback(WindowHost2 host) {
        this.host = host;
    }

    /**
     * Always returns false, so item selection is left unhandled here.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return false;
    }

    @Override
    public void toggleMenu(MenuModel menu) {
        WindowHost2 host = this.host;
        boolean menuShowing = host.decorToolbar.toolbar.isOverflowMenuShowing();
        Window.Callback callback = host.windowCallback;
        // When the toolbar's overflow menu is showing, panel feature 108 is reported closed;
        // otherwise it is opened only if onPreparePanel for feature 0 returns true.
        if (menuShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }
}

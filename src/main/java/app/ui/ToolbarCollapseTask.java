/*
 * Runnable that runs one of two toolbar actions chosen by mode. Mode 0 collapses the menu item
 * currently expanded through the toolbar's menu presenter, if there is one. Any other mode calls
 * the toolbar's o().
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarCollapseTask implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarCollapseTask(Toolbar toolbar, int i) {
        this.mode = i;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ExpandableMenuItem menuItem;
        switch (this.mode) {
            case 0:
                ToolbarMenuPresenter toolbarMenuPresenter = this.toolbar.R;
                // R and its expandedItem may each be null, and then the run does nothing.
                if (toolbarMenuPresenter == null) {
                    menuItem = null;
                } else {
                    menuItem = toolbarMenuPresenter.expandedItem;
                }
                if (menuItem != null) {
                    menuItem.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.o();
                return;
        }
    }
}

/*
 * A popup menu list that tells a HoverListener when the pointer enters or leaves a menu item, and
 * uses the horizontal arrow keys to open a submenu or close the current menu. onHoverEvent maps
 * the pointer position to an item of the wrapped MenuListAdapter and compares it with
 * lastHoveredItem. onKeyDown acts on the selected ListMenuItemView.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class CheckableHoverListView extends PopupListView {
    public HoverListener hoverListener;
    /**
     * Item under the pointer at the last hover event, or null; updated only while a listener is
     * set.
     */
    public MenuItemModel lastHoveredItem;
    /**
     * Key codes 22 and 21 are the D-pad right and left keys; the constructor decides which one
     * opens a submenu and which one closes the menu.
     */
    public final int openSubmenuKeyCode;
    public final int closeSubmenuKeyCode;

    public CheckableHoverListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
        // Arrow keys are swapped in right-to-left layouts
        if (1 == ConfigurationUtils.getLayoutDirection(context.getResources().getConfiguration())) {
            openSubmenuKeyCode = 21;
            closeSubmenuKeyCode = 22;
        } else {
            openSubmenuKeyCode = 22;
            closeSubmenuKeyCode = 21;
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if (this.hoverListener != null) {
            ListAdapter adapter = getAdapter();
            int headersCount;
            MenuListAdapter menuAdapter;
            // Header views shift list positions, so their count is subtracted and the inner
            // MenuListAdapter is used.
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                headersCount = headerViewListAdapter.getHeadersCount();
                menuAdapter = (MenuListAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuListAdapter) adapter;
                headersCount = 0;
            }
            int iPointToPosition;
            int i;
            MenuItemModel menuItemModel;
            // Action 10 is hover exit. That action, a miss, or a position outside the adapter all
            // count as no item.
            if (event.getAction() != 10
                    && (iPointToPosition = pointToPosition((int) event.getX(), (int) event.getY())) != -1
                    && (i = iPointToPosition - headersCount) >= 0 && i < menuAdapter.getCount()) {
                menuItemModel = menuAdapter.getItem(i);
            } else {
                menuItemModel = null;
            }
            MenuItemModel menuItemModel2 = this.lastHoveredItem;
            // Fires only when the item changes, with the exit for the old item before the enter
            // for the new one.
            if (menuItemModel2 != menuItemModel) {
                MenuController menu = menuAdapter.menu;
                if (menuItemModel2 != null) {
                    this.hoverListener.onItemHoverExit(menu, menuItemModel2);
                }
                this.lastHoveredItem = menuItemModel;
                if (menuItemModel != null) {
                    this.hoverListener.onItemHoverEnter(menu, menuItemModel);
                }
            }
        }
        return super.onHoverEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
        // The open key is consumed even when the item is disabled or has no submenu; the item is
        // clicked only when it is enabled and has a submenu.
        if (listMenuItemView != null && keyCode == this.openSubmenuKeyCode) {
            if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
                performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        }
        if (listMenuItemView != null && keyCode == this.closeSubmenuKeyCode) {
            // Clears the selection, then closes the menu behind the adapter, unwrapping a header
            // adapter as onHoverEvent does.
            setSelection(-1);
            ListAdapter adapter = getAdapter();
            ((MenuListAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                    : adapter)).menu.close(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setHoverListener(HoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }
}

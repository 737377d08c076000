/*
 * Routes window callbacks for a PhoneWindowDecor: closing options menus, opening submenus, and
 * applying window insets. The type field picks the menu behaviour: 2 hands the menu straight to
 * the decor or the window callback, while other values work from the root menu and the decor's
 * panel states. The insets handler places the overlay view below the top inset, keeps a
 * status-guard view sized to that inset, and may pass on insets with the top set to zero.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

import ru.telviren.android.R;

public final class DecorCallback implements MenuCloseCallback, InsetsListener, SubMenuCallback {
    public final PhoneWindowDecor decor;
    /**
     * Selects the branch in both menu callbacks; only the value 2 is told apart, and the insets
     * handler does not read it.
     */
    public final int type;

    public DecorCallback(PhoneWindowDecor phoneWindowDecor, int i) {
        this.type = i;
        this.decor = phoneWindowDecor;
    }

    @Override
    public void onCloseMenu(OptionsMenu menu, boolean closeAll) {
        switch (this.type) {
            case 2:
                this.decor.closeMenu(menu);
                return;
            default:
                // A closing submenu is mapped to its root menu, so the search below finds the
                // panel that holds the root.
                OptionsMenu rootMenu = menu.getRootMenu();
                boolean isSubMenu = rootMenu != menu;
                if (isSubMenu) {
                    menu = rootMenu;
                }
                PhoneWindowDecor phoneWindowDecor = this.decor;
                PanelState[] panelStateArr = phoneWindowDecor.panels;
                // A null panels array counts as empty, which leaves panelState null so nothing is
                // closed.
                int length = panelStateArr != null ? panelStateArr.length : 0;
                int i = 0;
                PanelState panelState;
                // Linear search for the first panel whose menu is the same instance, compared by
                // identity.
                while (true) {
                    if (i < length) {
                        panelState = panelStateArr[i];
                        if (panelState != null && panelState.menu == menu) {
                            break;
                        }
                        i++;
                    } else {
                        panelState = null;
                        break;
                    }
                }
                if (panelState != null) {
                    // For a submenu the panel is opened again with the root menu and then closed
                    // with closeAll forced to true; for the root menu itself the caller's closeAll
                    // is passed through.
                    if (isSubMenu) {
                        phoneWindowDecor.openPanel(panelState.featureId, panelState, rootMenu);
                        phoneWindowDecor.closePanel(panelState, true);
                    } else {
                        phoneWindowDecor.closePanel(panelState, closeAll);
                    }
                }
                return;
        }
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        WindowInsetsBuilder windowInsetsBuilder;
        // Stays the incoming insets object unless the top inset has to change at the end.
        InsetsSnapshot result = insets;
        int top = insets.getTop();
        PhoneWindowDecor phoneWindowDecor = this.decor;
        phoneWindowDecor.getClass();
        // Starts as the incoming top inset and is set to 0 only when the guard takes over the top
        // inset.
        int newTop = insets.getTop();
        View overlayView = phoneWindowDecor.overlay;
        // Stays false unless the overlay is shown and a guard view exists, so in every other case
        // any guard is hidden at the end.
        boolean guardVisible = false;
        if (overlayView != null && overlayView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) phoneWindowDecor.overlay.getLayoutParams();
            boolean layoutChanged = true;
            if (phoneWindowDecor.overlay.isShown()) {
                // Both rects are created together on first use and reused on later calls.
                if (phoneWindowDecor.insetsRect == null) {
                    phoneWindowDecor.insetsRect = new Rect();
                    phoneWindowDecor.tempRect = new Rect();
                }
                Rect rect = phoneWindowDecor.insetsRect;
                Rect outRect = phoneWindowDecor.tempRect;
                rect.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
                ViewGroup viewGroup = phoneWindowDecor.decorView;
                Method method = WindowCompatHelper.computeFitSystemWindowsMethod;
                // When the reflective method is missing, or its call throws, rect keeps the raw
                // inset values.
                if (method != null) {
                    try {
                        method.invoke(viewGroup, rect, outRect);
                    } catch (Exception e) {
                    }
                }
                int rectTop = rect.top;
                int rectLeft = rect.left;
                int rectRight = rect.right;
                ViewGroup decorGroup = phoneWindowDecor.decorView;
                WeakHashMap weakHashMap = ViewStateCache.viewCache;
                // Root insets give the guard's left and right margins; without root insets both
                // are 0.
                InsetsSnapshot rootInsets = RootInsets.getRootWindowInsets(decorGroup);
                int left = rootInsets == null ? 0 : rootInsets.getLeft();
                int right = rootInsets == null ? 0 : rootInsets.getRight();
                boolean marginsChanged = false;
                // Copies the new margins only when one differs, so marginsChanged reports a real
                // layout change.
                if (marginLayoutParams.topMargin != rectTop || marginLayoutParams.leftMargin != rectLeft || marginLayoutParams.rightMargin != rectRight) {
                    marginLayoutParams.topMargin = rectTop;
                    marginLayoutParams.leftMargin = rectLeft;
                    marginLayoutParams.rightMargin = rectRight;
                    marginsChanged = true;
                }
                Context context = phoneWindowDecor.context;
                // The guard is created once a positive top inset appears: it starts GONE, spans
                // the full width, is as tall as the overlay's top margin, sits at the top-left and
                // is added as the decor view's last child.
                if (rectTop > 0 && phoneWindowDecor.statusGuard == null) {
                    View newGuard = new View(context);
                    phoneWindowDecor.statusGuard = newGuard;
                    newGuard.setVisibility(8);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = left;
                    layoutParams.rightMargin = right;
                    phoneWindowDecor.decorView.addView(phoneWindowDecor.statusGuard, -1, layoutParams);
                } else {
                    View existingGuard = phoneWindowDecor.statusGuard;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        int height = guardParams.height;
                        int topMargin = marginLayoutParams.topMargin;
                        // Updates the guard only when its height or side margins differ, to avoid
                        // a needless setLayoutParams call.
                        if (height != topMargin || guardParams.leftMargin != left || guardParams.rightMargin != right) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = left;
                            guardParams.rightMargin = right;
                            phoneWindowDecor.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                }
                View guard = phoneWindowDecor.statusGuard;
                guardVisible = guard != null;
                if (guardVisible && guard.getVisibility() != 0) {
                    View guardView = phoneWindowDecor.statusGuard;
                    // The light colour is used when the window's system UI flags include the light
                    // status bar flag (8192).
                    guardView.setBackgroundColor(ContextColors.getColor(context, (guardView.getWindowSystemUiVisibility() & 8192) != 0 ? R.color.abc_decor_view_status_guard_light : R.color.abc_decor_view_status_guard));
                }
                // Outside overlay mode a present guard covers the top inset, so the top inset
                // passed on becomes 0.
                if (!phoneWindowDecor.overlayMode && guardVisible) {
                    newTop = 0;
                }
                // Whether the overlay needs new layout params depends only on its own margins, not
                // on the guard's changes.
                layoutChanged = marginsChanged;
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
            } else {
                layoutChanged = false;
            }
            if (layoutChanged) {
                phoneWindowDecor.overlay.setLayoutParams(marginLayoutParams);
            }
        }
        View statusGuard = phoneWindowDecor.statusGuard;
        if (statusGuard != null) {
            // The guard's visibility is set on every call: VISIBLE only in the shown-overlay path,
            // GONE otherwise.
            statusGuard.setVisibility(guardVisible ? 0 : 8);
        }
        // Example: an incoming top of 63 with the guard taking it gives newTop 0, so new insets
        // with the same left, right and bottom and a top of 0 are built with the builder that
        // matches the SDK level.
        if (top != newTop) {
            int insetLeft = insets.getLeft();
            int insetRight = insets.getRight();
            int bottom = insets.getBottom();
            if (Build.VERSION.SDK_INT >= 30) {
                windowInsetsBuilder = new InsetsBuilder30(insets);
            } else if (Build.VERSION.SDK_INT >= 29) {
                windowInsetsBuilder = new InsetsBuilder29(insets);
            } else {
                windowInsetsBuilder = new InsetsBuilderBase(insets);
            }
            windowInsetsBuilder.setSystemInsets(EdgeInsets.of(insetLeft, newTop, insetRight, bottom));
            result = windowInsetsBuilder.build();
        }
        // The possibly rebuilt insets are then handed on to ViewStateCache.onApplyWindowInsets for
        // the view.
        return ViewStateCache.onApplyWindowInsets(view, result);
    }

    @Override
    public boolean onOpenSubMenu(OptionsMenu menu) {
        Window.Callback callback;
        switch (this.type) {
            case 2:
                // Type 2 reports the menu as opened with feature id 108 when the window has a
                // callback; either way it returns true.
                Window.Callback windowCallback = this.decor.window.getCallback();
                if (windowCallback != null) {
                    windowCallback.onMenuOpened(108, menu);
                    return true;
                }
                return true;
            default:
                // Other types notify only for a root menu, and only when the decor has an action
                // bar, a window callback and is not marked destroyed; every path returns true.
                if (menu == menu.getRootMenu()) {
                    PhoneWindowDecor phoneWindowDecor = this.decor;
                    if (phoneWindowDecor.hasActionBar && (callback = phoneWindowDecor.window.getCallback()) != null && !phoneWindowDecor.decoy_destroy) {
                        callback.onMenuOpened(108, menu);
                        return true;
                    }
                    return true;
                }
                return true;
        }
    }
}

/*
 * Dismiss listener that detaches a global layout listener from the host view's tree observer when
 * the popup closes, so it stops running for a popup no longer shown.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    public final PopupHost anchor;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupDismissListener2(PopupHost passwordField2, LayoutListener layoutListener) {
        anchor = passwordField2;
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = anchor.hostView.getViewTreeObserver();
        // Nothing is done when the view returns no observer.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
        }
    }
}

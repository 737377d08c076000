/*
 * Wraps a view's WindowId so it can serve as a map key; equality and the hash code both come from
 * that WindowId.
 */
package app.ui;

import android.view.View;
import android.view.WindowId;

public final class WindowIdKey {
    public final WindowId windowId;

    public WindowIdKey(View view) {
        // Create this only from an attached view: getWindowId returns null for a detached one, and
        // equals and hashCode call methods on this field.
        windowId = view.getWindowId();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WindowIdKey) && ((WindowIdKey) obj).windowId.equals(windowId);
    }

    @Override
    public final int hashCode() {
        return windowId.hashCode();
    }
}

/*
 * Wraps platform WindowInsets in an implementation class chosen by the device SDK level (30 and
 * above, 29, 28, or older). The side getters read the system window insets from that
 * implementation, and equality and hashing also go to it. Static helpers build a wrapper from a
 * view's insets and clamp inset values.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsWrapper {
    public static final WindowInsetsWrapper ROOT;
    public final WindowInsetsImpl impl;

    static {
        // The shared ROOT value is the CONSUMED instance that matches the running SDK level.
        ROOT = Build.VERSION.SDK_INT >= 30 ? WindowInsetsImpl30.CONSUMED : WindowInsetsImpl.CONSUMED;
    }

    /**
     * Builds a wrapper whose base implementation is created without any platform insets.
     */
    public WindowInsetsWrapper() {
        this.impl = new WindowInsetsImpl(this);
    }

    public WindowInsetsWrapper(final WindowInsets windowInsets) {
        WindowInsetsImpl impl;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            impl = new WindowInsetsImpl30(this, windowInsets);
        } else if (sdkInt >= 29) {
            impl = new WindowInsetsImpl29(this, windowInsets);
        } else if (sdkInt >= 28) {
            impl = new DisplayCutoutWindowInsets(this, windowInsets);
        } else {
            impl = new StableInsetsWindowInsets(this, windowInsets);
        }
        this.impl = impl;
    }

    /**
     * Lowers each side by the given amount and clamps it at zero, so insets left 10 minus 4 gives
     * 6 and minus 15 gives 0. If no side changes, the same instance is returned and no new one is
     * allocated.
     */
    public static EdgeInsets subtract(final EdgeInsets insets, final int left, final int top, final int right, final int bottom) {
        int max = Math.max(0, insets.left - left);
        int max2 = Math.max(0, insets.top - top);
        int max3 = Math.max(0, insets.right - right);
        int max4 = Math.max(0, insets.bottom - bottom);
        if (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) {
            return insets;
        }
        return EdgeInsets.of(max, max2, max3, max4);
    }

    /**
     * A null WindowInsets argument throws here. Root insets and the root view are copied into the
     * implementation only when the view is non-null and attached to a window.
     */
    public static WindowInsetsWrapper fromWindowInsets(final View view, final WindowInsets windowInsets) {
        WindowInsetsWrapper wrapper = new WindowInsetsWrapper(Objects.requireNonNull(windowInsets));
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap viewMap = ViewCompatState.viewMap;
            WindowInsetsWrapper rootInsets = RootInsetsHelper.getRootInsets(view);
            WindowInsetsImpl impl = wrapper.impl;
            impl.setRootWindowInsets(rootInsets);
            impl.applyRootView(view.getRootView());
        }
        return wrapper;
    }

    public final int getBottom() {
        return this.impl.getSystemWindowInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getSystemWindowInsets().left;
    }

    public final int getRight() {
        return this.impl.getSystemWindowInsets().right;
    }

    public final int getTop() {
        return this.impl.getSystemWindowInsets().top;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsWrapper)) {
            return false;
        }
        return Objects.equals(this.impl, ((WindowInsetsWrapper) obj).impl);
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsImpl impl = this.impl;
        // Only implementations that are WindowInsetsCompatBase keep platform insets; for any other
        // kind this returns null.
        if (!(impl instanceof WindowInsetsCompatBase)) {
            return null;
        }
        return ((WindowInsetsCompatBase) impl).platformInsets;
    }

    @Override
    public final int hashCode() {
        // A null implementation hashes to 0.
        WindowInsetsImpl impl = this.impl;
        return impl == null ? 0 : impl.hashCode();
    }

}

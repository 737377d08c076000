/*
 * Adds display-cutout support on top of StableInsetsWindowInsets, which holds the platform
 * windowInsets and extraInsets. Consuming the cutout and reading it both go through the wrapped
 * platform insets. Equality compares both windowInsets and extraInsets.
 */
package app.ui;

import androidx.core.view.WindowInsetsCompat;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutWindowInsets extends StableInsetsWindowInsets {
    public DisplayCutoutWindowInsets(WindowInsetsCompat host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeDisplayCutout() {
        // The consumed platform insets are wrapped again with a null view.
        return WindowInsetsCompat.fromWindowInsets(null, this.windowInsets.consumeDisplayCutout());
    }

    @Override
    public DisplayCutoutWrapper getDisplayCutoutCompat() {
        DisplayCutout displayCutout = this.windowInsets.getDisplayCutout();
        // No cutout on the platform side gives null rather than an empty wrapper.
        if (displayCutout == null) {
            return null;
        }
        return new DisplayCutoutWrapper(displayCutout);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also accepts subclasses, so a subclass with the same fields compares equal.
        if (!(other instanceof DisplayCutoutWindowInsets)) {
            return false;
        }
        DisplayCutoutWindowInsets displayCutoutWindowInsets = (DisplayCutoutWindowInsets) other;
        return Objects.equals(this.windowInsets, displayCutoutWindowInsets.windowInsets) && Objects.equals(this.extraInsets, displayCutoutWindowInsets.extraInsets);
    }

    @Override
    public int hashCode() {
        // Only windowInsets is hashed; objects that are equal share it, so the hash stays
        // consistent with equals.
        return this.windowInsets.hashCode();
    }
}

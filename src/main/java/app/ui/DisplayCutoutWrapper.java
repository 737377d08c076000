/*
 * Value holder for a DisplayCutout that may be null. Equality and hashing go to the wrapped
 * cutout, so two wrappers are equal when their cutouts are, including when both are null.
 */
package app.ui;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * Wraps a {@link DisplayCutout}, which may be null.
 */
public final class DisplayCutoutWrapper {
    public final DisplayCutout cutout;

    public DisplayCutoutWrapper(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DisplayCutoutWrapper other = (DisplayCutoutWrapper) o;
        // Objects.equals counts two null cutouts as equal.
        return Objects.equals(cutout, other.cutout);
    }

    @Override
    public final int hashCode() {
        // A null cutout hashes to 0, which agrees with equals treating two null cutouts as the
        // same.
        return cutout == null ? 0 : cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + cutout + "}";
    }
}

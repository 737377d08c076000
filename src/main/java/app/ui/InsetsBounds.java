/*
 * Pairs a lower and an upper EdgeInsets that give the range of an inset animation, built either
 * directly or from the platform WindowInsetsAnimation.Bounds.
 */
package app.ui;

import android.view.WindowInsetsAnimation;

public final class InsetsBounds {
    public final EdgeInsets lower;
    public final EdgeInsets upper;

    public InsetsBounds(EdgeInsets edgeInsets, EdgeInsets edgeInsets2) {
        this.lower = edgeInsets;
        this.upper = edgeInsets2;
    }

    @Override
    public final String toString() {
        return "Bounds{lower=" + this.lower + " upper=" + this.upper + "}";
    }

    public InsetsBounds(WindowInsetsAnimation.Bounds bounds) {
        // Each platform bound is converted separately through EdgeInsets.fromInsets.
        this(EdgeInsets.fromInsets(bounds.getLowerBound()), EdgeInsets.fromInsets(bounds.getUpperBound()));
    }
}

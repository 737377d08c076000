/*
 * Immutable pairing of a ViewAnchor and an AppBarDelegate, fixed at construction and returned
 * unchanged by the overridden getAnchor and getBehavior.
 */
package app.ui;

public final class AppBarBehavior extends CoordinatorBehavior3 {
    public final AppBarDelegate behavior;
    public final ViewAnchor view;

    public AppBarBehavior(ViewAnchor viewAnchor, AppBarDelegate appBarDelegate) {
        this.view = viewAnchor;
        this.behavior = appBarDelegate;
    }

    @Override
    public final ViewParent2 getAnchor() {
        return this.view;
    }

    @Override
    public final AppBarDelegate getBehavior() {
        return this.behavior;
    }
}

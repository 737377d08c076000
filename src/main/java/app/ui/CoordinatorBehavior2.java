/*
 * Pairs an AppBarView with an AppBarDelegate given at construction and returns them unchanged as
 * the parent layout and the content behavior.
 */
package app.ui;

public final class CoordinatorBehavior2 extends CoordinatorBehavior3 {
    public final AppBarDelegate behavior;
    public final AppBarView layout;

    public CoordinatorBehavior2(AppBarView appBarView, AppBarDelegate appBarDelegate) {
        this.layout = appBarView;
        this.behavior = appBarDelegate;
    }

    @Override
    public final AppBarDelegate getContentBehavior() {
        return this.behavior;
    }

    @Override
    public final ViewParent2 getParentLayout() {
        return this.layout;
    }
}

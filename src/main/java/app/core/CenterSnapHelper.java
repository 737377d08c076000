/*
 * snapToTarget reads the RecyclerView's layout manager and picks a scroll axis. It then finds the
 * child closest to the center with findCenterView, measures that child's x and y offsets with
 * calculateDistance and scrolls by them. The axis helpers are cached per layout manager and
 * rebuilt whenever the layout manager changes. The scroll listener is created holding a reference
 * to this helper.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the child nearest to the center of the attached {@link RecyclerView}
 * onto that center.
 */
public final class CenterSnapHelper extends SnapHelperBase {

    public RecyclerView recyclerView;
    /**
     * Built lazily by getVerticalHelper and getHorizontalHelper, each tied to the layout manager
     * it was built for.
     */
    public LayoutAxisHelper verticalHelper;
    public LayoutAxisHelper horizontalHelper;
    public final SnapScrollListener scrollListener = new SnapScrollListener(this);

    /**
     * Returns the offset of the view's center from the container's center.
     */
    public static int distanceToCenter(final View view,
            final AxisHelper helper) {
        final int childStart = helper.getChildStart(view);
        final int childSize = helper.getChildSize(view);
        // Integer division truncates. For example, start 100 and size 51 give a center of 125;
        // with container start 0 and size 200 the center is 100, so the result is 25. A positive
        // value means the child lies past the center.
        final int childCenter = childStart + childSize / 2;

        final int containerStart = helper.getContainerStart();
        final int containerCenter = containerStart + helper.getContainerSize() / 2;

        return childCenter - containerCenter;
    }

    /**
     * Returns the child whose center is nearest to the container's center, or
     * null when there are no children.
     */
    public static View findCenterView(
            final RecyclerView.LayoutManager layoutManager, final AxisHelper helper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        final int containerStart = helper.getContainerStart();
        final int containerCenter = containerStart + helper.getContainerSize() / 2;
        View closest = null;
        // Starts at the largest int so that the first child always wins. The strict comparison
        // keeps the earlier child on a tie.
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getChildStart(child);
            final int childSize = helper.getChildSize(child);
            final int childCenter = childStart + childSize / 2;
            final int absDistance = Math.abs(childCenter - containerCenter);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * @return an int array holding the {x, y} offsets of the target view from
     *         the center.
     */
    public final int[] calculateDistance(
            final RecyclerView.LayoutManager layoutManager, final View targetView) {
        final int[] result = new int[2];
        // Each axis is measured only if the layout manager scrolls along it; an axis it can't
        // scroll stays 0.
        if (layoutManager.canScrollHorizontally()) {
            final AxisHelper helper = getHorizontalHelper(layoutManager);
            result[0] = distanceToCenter(targetView, helper);
        } else {
            result[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            final AxisHelper helper = getVerticalHelper(layoutManager);
            result[1] = distanceToCenter(targetView, helper);
        } else {
            result[1] = 0;
        }
        return result;
    }

    public final AxisHelper getHorizontalHelper(
            final RecyclerView.LayoutManager layoutManager) {
        // Reference comparison: a different layout manager, even of the same type, gets a fresh
        // helper built with axis 0.
        if (this.horizontalHelper == null || this.horizontalHelper.layoutManager != layoutManager) {
            this.horizontalHelper = new LayoutAxisHelper(layoutManager, 0);
        }
        return this.horizontalHelper;
    }

    public final AxisHelper getVerticalHelper(
            final RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null || this.verticalHelper.layoutManager != layoutManager) {
            // Same caching rule as the horizontal helper, but built with axis 1.
            this.verticalHelper = new LayoutAxisHelper(layoutManager, 1);
        }
        return this.verticalHelper;
    }

    /**
     * Scrolls so that the child nearest to the center lands on the center.
     */
    public final void snapToTarget() {
        if (this.recyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        final AxisHelper helper;
        final View targetView;
        // Vertical wins when both axes scroll. With neither, no target is found and nothing
        // happens.
        if (layoutManager.canScrollVertically()) {
            helper = getVerticalHelper(layoutManager);
            targetView = findCenterView(layoutManager, helper);
        } else if (layoutManager.canScrollHorizontally()) {
            helper = getHorizontalHelper(layoutManager);
            targetView = findCenterView(layoutManager, helper);
        } else {
            targetView = null;
        }
        if (targetView == null) {
            return;
        }
        final int[] offset = calculateDistance(layoutManager, targetView);
        // No scroll is issued when the child already sits on the center of every scrollable axis.
        if (offset[0] != 0 || offset[1] != 0) {
            this.recyclerView.b0(offset[0], offset[1], false);
        }
    }
}

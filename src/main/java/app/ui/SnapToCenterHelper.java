/*
 * Scrolls a RecyclerView so the child nearest the viewport center lines up with that center.
 * snapToCenter picks the nearest child on the vertical axis, or on the horizontal axis if only
 * that one scrolls. It then measures the child's offset on each scrollable axis and scrolls by
 * that amount. The orientation helpers are cached per axis and rebuilt when the layout manager
 * changes. Nothing happens until recyclerView is set.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SnapToCenterHelper extends SnapHelperBase {
    public RecyclerView recyclerView;
    public AxisHelper verticalHelper;
    public AxisHelper horizontalHelper;
    public final SnapScrollListener scrollListener = new SnapScrollListener(this);

    public final int[] calculateDistance(RecyclerView.LayoutManager layoutManager, View view) {
        // An axis the layout manager cannot scroll gets a distance of 0.
        int horizontalDistance = layoutManager.canScrollHorizontally() ? distanceToCenter(view, getHorizontalHelper(layoutManager)) : 0;
        int verticalDistance = 0;
        if (layoutManager.canScrollVertically()) {
            verticalDistance = distanceToCenter(view, getVerticalHelper(layoutManager));
        }
        return new int[]{horizontalDistance, verticalDistance};
    }

    public static int distanceToCenter(View view, OrientationHelper orientationHelper) {
        // Child center minus viewport center, in decorated pixels. Example: a 100 px child
        // starting at 250 in a 600 px space with no padding gives 300 - 300 = 0; if it starts at
        // 300 it gives 50.
        return ((orientationHelper.getDecoratedMeasurement(view) / 2) + orientationHelper.getDecoratedStart(view)) - ((orientationHelper.getTotalSpace() / 2) + orientationHelper.getStartAfterPadding());
    }

    public static View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        View view = null;
        int childCount = layoutManager.getChildCount();
        // With no children there is nothing to snap to, so null is returned.
        if (childCount != 0) {
            int center = (orientationHelper.getTotalSpace() / 2) + orientationHelper.getStartAfterPadding();
            // Strict less-than keeps the earlier child when two are equally close.
            int i = Integer.MAX_VALUE;
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = layoutManager.getChildAt(i2);
                int abs = Math.abs((orientationHelper.getDecoratedMeasurement(childAt) / 2) + orientationHelper.getDecoratedStart(childAt) - center);
                if (abs < i) {
                    view = childAt;
                    i = abs;
                }
            }
            return view;
        }
        return null;
    }

    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper = this.horizontalHelper;
        // Rebuilt when missing or when bound to a different layout manager, so a swapped manager
        // is never measured with the old helper.
        if (orientationHelper == null || (RecyclerView.LayoutManager) orientationHelper.b != layoutManager) {
            this.horizontalHelper = new AxisHelper(layoutManager, 0);
        }
        return this.horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper = this.verticalHelper;
        if (orientationHelper == null || (RecyclerView.LayoutManager) orientationHelper.b != layoutManager) {
            this.verticalHelper = new AxisHelper(layoutManager, 1);
        }
        return this.verticalHelper;
    }

    public final void snapToCenter() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            View view = null;
            // Vertical takes priority when both axes scroll; calculateDistance then measures the
            // chosen view on both axes.
            if (layoutManager.canScrollVertically()) {
                view = findCenterView(layoutManager, getVerticalHelper(layoutManager));
            } else if (layoutManager.canScrollHorizontally()) {
                view = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            }
            if (view == null) {
                return;
            }
            int[] calculateDistance = calculateDistance(layoutManager, view);
            int i = calculateDistance[0];
            int i2 = calculateDistance[1];
            // Skips the scroll call when the child is already centered on both axes.
            if (i != 0 || i2 != 0) {
                recyclerView.b0(i, i2, false);
            }
        }
    }
}

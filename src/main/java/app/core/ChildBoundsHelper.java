/*
 * Measures the children of a layout manager along one axis chosen by orientation: 0 means the left
 * and right edges, any other value the top and bottom edges. Start and end positions include each
 * child's decoration insets and margins. Callers can therefore compare them with
 * getStartAfterPadding and getEndAfterPadding without branching on the axis themselves.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public final class ChildBoundsHelper {
    public final int orientation;
    public final androidx.recyclerview.widget.e layoutManager;

    public ChildBoundsHelper(androidx.recyclerview.widget.e layoutManager, int orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    public final View getChildAt(int index) {
        switch (this.orientation) {
            // Case 0 has no body and falls through, so both orientations fetch the child through
            // u(index).
            case 0:

            default:
                return this.layoutManager.u(index);
        }
    }

    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0:
                {
                    androidx.recyclerview.widget.e l = this.layoutManager;
                    return l.n - l.D();
                }
            default:
                {
                    androidx.recyclerview.widget.e l = this.layoutManager;
                    return l.o - l.B();
                }
        }
    }

    public final int getDecoratedEnd(View child) {
        switch (this.orientation) {
            case 0:
                ViewGroup.MarginLayoutParams lp = (DecoratedLayoutParams) child.getLayoutParams();
                // getClass() only forces a null check on layoutManager; the edge itself comes from
                // the child.
                this.layoutManager.getClass();
                int bottom = child.getRight();
                // Outer right edge is the right edge plus the decoration inset plus the margin;
                // e.g. right 200, inset 4 and margin 8 give 212.
                return ((DecoratedLayoutParams) child.getLayoutParams()).decorInsets.right + bottom + lp.rightMargin;
            default:
                lp = (DecoratedLayoutParams) child.getLayoutParams();
                this.layoutManager.getClass();
                bottom = child.getBottom();
                return ((DecoratedLayoutParams) child.getLayoutParams()).decorInsets.bottom + bottom + lp.bottomMargin;
        }
    }

    public final int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.C();
            default:
                return this.layoutManager.E();
        }
    }

    public final int getDecoratedStart(View child) {
        switch (this.orientation) {
            case 0:
                ViewGroup.MarginLayoutParams lp = (DecoratedLayoutParams) child.getLayoutParams();
                this.layoutManager.getClass();
                int decoratedLeft = child.getLeft();
                // Mirrors getDecoratedEnd: left 50, inset 4 and margin 6 give 40.
                return decoratedLeft - ((DecoratedLayoutParams) child.getLayoutParams()).decorInsets.left - lp.leftMargin;
            default:
                lp = (DecoratedLayoutParams) child.getLayoutParams();
                this.layoutManager.getClass();
                decoratedLeft = child.getTop();
                return decoratedLeft - ((DecoratedLayoutParams) child.getLayoutParams()).decorInsets.top - lp.topMargin;
        }
    }
}

/*
 * Builds the matrix that maps a view's local coordinates into the coordinates of a given ancestor
 * by walking up the parent chain recursively.
 */
package app.ui;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

public abstract class ViewMatrixUtils {
    public static final ThreadLocal matrixLocal = new ThreadLocal();
    public static final ThreadLocal rectLocal = new ThreadLocal();

    /**
     * The recursion reaches the top first, so ancestor offsets are applied before the child's own;
     * the walk stops at root or at a non-View parent. Example: a view at left 10 inside a parent
     * at left 5 scrolled by 2 maps local x 0 to 5 - 2 + 10 = 13.
     */
    public static void transformMatrixToParent(ViewParent root, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if ((parent instanceof View) && parent != root) {
            View parentView = (View) parent;
            transformMatrixToParent(root, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        // The view's own transform is concatenated after its position offset, and only when that
        // transform is not the identity.
        if (view.getMatrix().isIdentity()) {
            return;
        }
        matrix.preConcat(view.getMatrix());
    }
}

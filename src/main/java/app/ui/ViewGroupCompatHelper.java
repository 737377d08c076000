/*
 * Static wrappers that forward to ViewGroup's transition-group getter and setter and to its
 * current nested scroll axes.
 */
package app.ui;

import android.view.ViewGroup;

public abstract class ViewGroupCompatHelper {
    public static boolean isTransitionGroup(ViewGroup viewGroup) {
        return viewGroup.isTransitionGroup();
    }

    public static void setTransitionGroup(ViewGroup viewGroup, boolean z) {
        viewGroup.setTransitionGroup(z);
    }

    public static int getNestedScrollAxes(ViewGroup viewGroup) {
        return viewGroup.getNestedScrollAxes();
    }
}

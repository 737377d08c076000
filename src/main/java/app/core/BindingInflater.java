/*
 * Inflates a layout and turns the result into a data-binding object through a shared mapper.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;

public abstract class BindingInflater {
    public static final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    public static BindingBase inflate(LayoutInflater inflater, int layoutId, ViewGroup viewGroup, boolean z) {
        int childCount = 0;
        // Only when there is a parent and z is true does inflate return the parent instead of the
        // new root, so only that case needs child counting.
        boolean attachToParent = viewGroup != null && z;
        if (attachToParent) {
            childCount = viewGroup.getChildCount();
        }
        View view = inflater.inflate(layoutId, viewGroup, z);
        if (!attachToParent) {
            return mapper.b(layoutId, view);
        }
        // Bind only the children added by this inflation.
        int newChildCount = viewGroup.getChildCount();
        // Example: a parent with 2 children that gains 3 passes the views at positions 2, 3 and 4
        // to c. If exactly one child is added, b binds it alone.
        int addedCount = newChildCount - childCount;
        if (addedCount == 1) {
            return mapper.b(layoutId, viewGroup.getChildAt(newChildCount - 1));
        }
        View[] views = new View[addedCount];
        for (int index = 0; index < addedCount; index++) {
            views[index] = viewGroup.getChildAt(index + childCount);
        }
        return mapper.c(views, layoutId);
    }
}

/*
 * Margin layout params that also hold a view holder reference, a decoration insets rect and two
 * flags.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public androidx.recyclerview.widget.g viewHolder;
    /**
     * Every constructor starts with empty insets, insetsDirty true and pendingInvalid false.
     */
    public final Rect decorInsets = new Rect();
    public boolean insetsDirty = true;
    public boolean pendingInvalid = false;

    public RecyclerLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public RecyclerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecyclerLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    /**
     * The cast selects the plain LayoutParams overload, so only width and height are copied; the
     * margins, holder, insets and flags of the source are not.
     */
    public RecyclerLayoutParams(RecyclerLayoutParams recyclerLayoutParams) {
        super((ViewGroup.LayoutParams) recyclerLayoutParams);
    }
}

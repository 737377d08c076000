/*
 * ImageButton that remembers the visibility last set through setVisibility, kept apart from
 * changes made with remember set to false.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {

    public int userVisibility;

    public VisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view always takes the new visibility, but userVisibility records it only when remember
     * is true, so internal hide and show calls leave the caller's choice intact.
     */
    public final void setVisibilityInternal(int visibility, boolean remember) {
        super.setVisibility(visibility);
        if (remember) {
            this.userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    /**
     * Every external call counts as a remembered choice.
     */
    @Override public void setVisibility(int value) {
        setVisibilityInternal(value, true);
    }
}

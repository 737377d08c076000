/*
 * Text view that, when a theme flag allows it, also applies a line height read from each text
 * appearance it is given.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import ru.telviren.android.R;

public final class LineHeightTextView extends AppTextView {
    /**
     * Tries the indexes in order and stops at the first that yields a size of zero or more; -1
     * means none did, including for an empty list. A value that is a theme attribute reference is
     * resolved through the theme. For indexes 1 and 2, an unset index 1 gives -1, so index 2 is
     * tried.
     */
    public static int getFirstDimensionPixelSize(Context context, TypedArray typedArray, int... indexes) {
        
        int value = -1;
        for(int i = 0; i < indexes.length && value < 0; i++) {
            int res = indexes[i];
            TypedValue typedValue = new TypedValue();
            if (typedArray.getValue(res, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray themedStyleAttrs = context.getTheme().obtainStyledAttributes(new int[] { typedValue.data });
                value = themedStyleAttrs.getDimensionPixelSize(0, -1);
                themedStyleAttrs.recycle();
            } else {
                value = typedArray.getDimensionPixelSize(res, -1);
            }
        }
        
        return value;
    }
    
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }
    
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The flag defaults to true, so the line height applies unless the theme turns it off.
        if (AvatarParser.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(resId, ThemeAttrs.LINE_HEIGHT_ATTRS);
            int lineHeightPx = getFirstDimensionPixelSize(getContext(), ta, 1, 2);
            ta.recycle();
            // A negative result means neither attribute was set, and the current line height is
            // kept.
            if (lineHeightPx >= 0)
                setLineHeight(lineHeightPx);
        }
    }
}

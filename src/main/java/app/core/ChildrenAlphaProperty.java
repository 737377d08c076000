/*
 * An animatable property that sets one alpha on every child of a ViewGroup. The value is kept in a
 * view tag, so get returns the last value set, or 1.0 if none was set. Children added after a set
 * keep their own alpha until the next set.
 */
package app.core;

import android.util.Property;
import android.view.ViewGroup;

import ru.telviren.android.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA;

    @Override // android.util.Property
    public final Object get(Object obj) {
        ViewGroup viewGroup = (ViewGroup) obj;
        Float f = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (f != null) {
            return f;
        }
        return Float.valueOf(1.0f);
    }

    @Override // android.util.Property
    public final void set(Object obj, Object obj2) {
        ViewGroup viewGroup = (ViewGroup) obj;
        Float f = (Float) obj2;
        float floatValue = f.floatValue();
        // The tag is written before the children are updated, so get reflects the new value even
        // for a group with no children.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, f);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }

    static {
        Class<Float> cls = Float.class;
        // One shared instance, named "childrenAlpha", serves every ViewGroup because the value
        // lives on each view.
        CHILDREN_ALPHA = new ChildrenAlphaProperty(cls, "childrenAlpha");
    }

    public ChildrenAlphaProperty(Class cls, String str) {
        super(cls, str);
    }
}

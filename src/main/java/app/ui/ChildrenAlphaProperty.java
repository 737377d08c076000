/*
 * Animatable Property that fades every direct child of a ViewGroup to one alpha and keeps the last
 * value in a view tag on the group so get can return it. get reads the tag and falls back to 1.0,
 * fully opaque, for a group that was never set. set writes the tag and then applies the alpha to
 * each current child.
 */
package app.ui;

import android.util.Property;
import android.view.ViewGroup;

import ru.telviren.android.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object obj) {
        Float f = (Float) ((ViewGroup) obj).getTag(R.id.mtrl_internal_children_alpha_tag);
        return f != null ? f : Float.valueOf(1.0f);
    }

    @Override
    public final void set(Object obj, Object value) {
        ViewGroup viewGroup = (ViewGroup) obj;
        Float f = (Float) value;
        float fFloatValue = f.floatValue();
        // The tag is written before the loop, so get returns the new value even for a group with
        // no children. Children added afterwards keep their own alpha.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, f);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(fFloatValue);
        }
    }
}

/*
 * Exposes SlashDrawable's slashProgress as an animatable float. get reads the field, and setValue
 * writes it and invalidates, so each animation step redraws the slash.
 */
package app.ui;

import android.util.FloatProperty;

/** The slash's drawn length, animated by SlashDrawable.setSlashed. */
public final class SlashProperty extends FloatProperty<SlashDrawable> {
    public SlashProperty(String name) {
        super(name);
    }

    @Override
    public void setValue(SlashDrawable drawable, float value) {
        drawable.slashProgress = value;
        drawable.invalidateSelf();
    }

    @Override
    public Float get(SlashDrawable drawable) {
        return drawable.slashProgress;
    }
}

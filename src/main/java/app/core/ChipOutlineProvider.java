/*
 * Supplies a Chip view's outline from the ChipOutline held in the chip's field j.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

// ViewOutlineProvider for chip views
public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chipInstance) {
        this.chip = chipInstance;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ChipOutline chipOutline = this.chip.j;
        if (chipOutline != null) {
            chipOutline.getOutline(outline);
        } else {
            // With no ChipOutline, a zero-alpha outline is used, so no visible shadow is drawn.
            outline.setAlpha(0.0f);
        }
    }
}

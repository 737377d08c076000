/*
 * A MarqueeSpacing that stores a spacing value and hands the pixel calculation to one of two
 * Compose helpers, chosen by mode.
 */
package app.core;

import androidx.compose.foundation.BasicMarqueeKt;
import androidx.compose.foundation.MarqueeSpacing;
import androidx.compose.ui.unit.Density;

public final class MarqueeSpacingImpl implements MarqueeSpacing {
    public final int mode;
    public final float spacing;

    public MarqueeSpacingImpl(float f, int i) {
        this.mode = i;
        this.spacing = f;
    }

    @Override
    public final int calculateSpacing(Density density, int itemWidth, int containerWidth) {
        // Mode 0 uses BasicMarqueeKt.a, and any other mode uses MarqueeSpacing.Companion.a. Both
        // receive the same spacing, density and widths.
        switch (this.mode) {
            case 0:
                return BasicMarqueeKt.a(this.spacing, density, itemWidth, containerWidth);
            default:
                return MarqueeSpacing.Companion.a(this.spacing, density, itemWidth, containerWidth);
        }
    }
}

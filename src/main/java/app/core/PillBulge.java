/*
 * Computes a pill's bulge in pixels from its animated scale. It returns 0 when disabled, and
 * otherwise a rounded share of 20% of maxHeight.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

public final class PillBulge extends Lambda implements SingleArgFunction {
    public final boolean disabled;
    public final PillAnimationState state;
    public final float maxHeight;

    public PillBulge(boolean disabled, PillAnimationState state, float maxHeight) {
        super(1);
        this.disabled = disabled;
        this.state = state;
        this.maxHeight = maxHeight;
    }

    @Override
    public final Object invoke(Object obj) {
        Density density = (Density) obj;
        Intrinsics.checkNotNullParameter(density, "$this$pillBulge");
        if (disabled) {
            return 0;
        }
        // Maps the scale to a fraction: a scale of 1 gives 0 and 1.3928572 gives 1. For example,
        // maxHeight 10 dp gives 2 dp, which is 4 px at density 2, so that scale yields
        // LazyFactory.round(4).
        float f = (((Number) state.scale.getValue()).floatValue() - 1.0f) / 0.3928572f;
        return LazyFactory.round(density.toPx_0680j_4(Dp.constructor_impl(maxHeight * 0.2f)) * f);
    }
}

/*
 * One-argument function with two behaviours chosen by mode. Mode 0, built by the State
 * constructor, acts on a Density and returns a horizontal IntOffset computed from the current
 * progress. Mode 1, built by the Function0 constructor, acts on a GraphicsLayerScope and fades,
 * slides and scales the layer in once a time value passes a threshold. The same three float fields
 * mean different things in each mode, and stateOrLambda holds a State or a Function0 to match.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;

public final class FadeInLambda extends Lambda implements Function1 {
    public final Object stateOrLambda;
    public final float startDp;
    public final float travelDp;
    public final float scaleStart;
    /**
     * Picks the branch in invoke: 0 for the offset, any other value for the graphics-layer
     * animation.
     */
    public final int mode;

    public FadeInLambda(float startDp, float travelDp, float scaleStart, State progress) {
        super(1);
        this.mode = 0;
        this.startDp = startDp;
        this.travelDp = travelDp;
        this.scaleStart = scaleStart;
        this.stateOrLambda = progress;
    }

    public FadeInLambda(Function0 time, float thresholdSec, float slideRangeDp, float scaleStart) {
        super(1);
        this.mode = 1;
        this.stateOrLambda = time;
        this.startDp = thresholdSec;
        this.travelDp = slideRangeDp;
        this.scaleStart = scaleStart;
    }

    @Override
    public final Object invoke(Object scope) {
        switch (this.mode) {
            case 0: {
                Density density = (Density) scope;
                RuntimeChecks.requireParam(density, "$this$offset");
                // x = (startDp - travelDp) / 2 + progress * scaleStart, in dp, then rounded to
                // pixels. For example startDp 100, travelDp 40, progress 0.5 and scaleStart 20
                // give 30 + 10 = 40 dp. The vertical offset is always 0.
                float xDp = Dp.constructor_impl(this.startDp - this.travelDp);
                float xDp2 = Dp.constructor_impl(xDp / 2);
                float progress = ((Number) ((State) this.stateOrLambda).getValue()).floatValue();
                float slideXDp = Dp.constructor_impl(Dp.constructor_impl(progress * this.scaleStart) + xDp2);
                int xPx = density.roundToPx_0680j_4(slideXDp);
                return IntOffset.box_impl(IntOffsetKt.IntOffset(xPx, 0));
            }
            default: {
                GraphicsLayerScope scope2 = (GraphicsLayerScope) scope;
                RuntimeChecks.requireParam(scope2, "$this$graphicsLayer");
                float progress = ((Number) ((Function0) this.stateOrLambda).invoke()).floatValue();
                // Maps time to 0..1 over a window of 0.5 that starts at the threshold. With
                // threshold 1.0 and time 1.25, t = 0.5; times before the threshold clamp to 0 and
                // times after 1.5 clamp to 1.
                float t = (progress - this.startDp) / 0.5f;
                float clampedT = RuntimeChecks.clamp(t, 0.0f, 1.0f);
                Easing easing = EasingKt.getLinearOutSlowInEasing();
                float eased = easing.transform(clampedT);
                scope2.setAlpha(eased);
                float yOffsetPx = scope2.toPx_0680j_4(this.travelDp);
                // The layer starts travelDp (in px) below its resting place and reaches 0 when
                // eased hits 1. At eased 0.5 it sits half that distance down.
                float slideY = (1.0f - eased) * yOffsetPx;
                scope2.setTranslationY(slideY);
                // Linear step from scaleStart to 1 in both axes; scaleStart 0.8 at eased 0.5 gives
                // 0.9.
                float scale = this.scaleStart + ((1.0f - this.scaleStart) * eased);
                scope2.setScaleX(scale);
                scope2.setScaleY(scale);
                return Unit.INSTANCE;
            }
        }
    }
}

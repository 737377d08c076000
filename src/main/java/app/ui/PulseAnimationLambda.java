/*
 * Bundles several small functions over one SwipeDismissState into a single class, with kind
 * choosing which one invoke runs. Most of them read the dismiss progress to derive visual values.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.util.MathHelpersKt;

public final class PulseAnimationLambda extends Lambda implements Function0 {
    public final int kind;
    public final SwipeDismissState state;

    public PulseAnimationLambda(SwipeDismissState swipeDismissState, int i) {
        super(0);
        this.kind = i;
        this.state = swipeDismissState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                SwipeDismissState state = this.state;
                // The callback sees the state before finishDrag runs.
                state.positionCallback.invoke(state);
                state.finishDrag();
                return Unit.INSTANCE;
            }
            case 1:
                return (Float) this.state.offsetAnimatable.getValue();
            case 2:
                return new ShadowStyle(this.state.getDismissProgress(), 23);
            case 3: {
                float progress = this.state.getDismissProgress();
                // Shadow size grows linearly with progress: at 0.5 it is 4 dp, and at 1.0 it
                // reaches the full 8 dp.
                return new InnerShadow(Dp.constructor_impl(Dp.constructor_impl(8.0f) * progress), progress, 22);
            }
            default:
                // Any other kind gives a scale from 1.0 to 1.08; a progress of 0.5 yields 1.04.
                return MathHelpersKt.lerp(1.0f, 1.08f, this.state.getDismissProgress());
        }
    }
}

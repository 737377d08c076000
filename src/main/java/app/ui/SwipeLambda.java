/*
 * One Function1 class handles several swipe-to-dismiss callbacks, chosen by kind. Kind 0 handles a
 * pointer down, 1 runs the position callback and then finishDrag, and 2 samples velocity and
 * launches AnimateToValue. Kinds 3 and 4 rescale a graphics layer, and any other kind drags to a
 * float offset. Every kind works on the shared SwipeDismissState, whose velocity tracker,
 * animatables and coroutine scope carry state from one call to the next.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.util.VelocityTracker;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.Velocity;
import androidx.compose.ui.util.MathHelpersKt;

public final class SwipeLambda extends Lambda implements Function1 {
    public final int kind;
    public final SwipeDismissState state;

    public SwipeLambda(SwipeDismissState swipeDismissState, int i) {
        super(1);
        this.kind = i;
        this.state = swipeDismissState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PointerInputChange pointerInputChange = (PointerInputChange) obj;
                Intrinsics.checkNotNull(pointerInputChange, "down");
                SwipeDismissState swipeDismissState = this.state;
                swipeDismissState.getClass();
                Offset.box_impl(pointerInputChange.getPosition_F1C5BW0()).unbox_impl();
                // Each gesture starts with an empty velocity history, so samples from an earlier
                // drag do not affect the new estimate.
                swipeDismissState.velocityTracker.resetTracking();
                VpnSyncAction syncAction = new VpnSyncAction(swipeDismissState, null);
                // VpnSyncAction runs in the animation scope, so this handler returns without
                // waiting for it.
                CoroutineLauncher.launch(swipeDismissState.animationScope, null, 0, syncAction, 3);
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNull((PointerInputChange) obj, "it");
                SwipeDismissState swipeDismissState2 = this.state;
                swipeDismissState2.positionCallback.invoke(swipeDismissState2);
                swipeDismissState2.finishDrag();
                return Unit.INSTANCE;
            case 2:
                Animatable animatable = (Animatable) obj;
                Intrinsics.checkNotNull(animatable, "$this$animateTo");
                SwipeDismissState swipeDismissState3 = this.state;
                swipeDismissState3.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // Only the horizontal offset is sampled, with y fixed at 0, so only the x part of
                // the velocity is used.
                long position = OffsetKt.Offset(swipeDismissState3.getOffset(), 0.0f);
                VelocityTracker velocityTracker = swipeDismissState3.velocityTracker;
                velocityTracker.addPosition_Uv8p0NA(currentTimeMillis, position);
                float x_impl = Velocity.getX_impl(velocityTracker.calculateVelocity_9UxMQ8M());
                DragCallback swipeCallback = swipeDismissState3.swipeCallback;
                float floatValue = ((Number) swipeCallback.getEnd()).floatValue();
                float floatValue2 = ((Number) swipeCallback.getStart()).floatValue();
                // Velocity is divided by the span from the callback's start to its end; for
                // example, 600 px/s over a span of 300 gives 2.0.
                float f = x_impl / (floatValue - floatValue2);
                AnimateToValue animate = new AnimateToValue(swipeDismissState3, f, null);
                CoroutineLauncher.launch(swipeDismissState3.animationScope, null, 0, animate, 3);
                return Unit.INSTANCE;
            case 3:
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) obj;
                Intrinsics.checkNotNull(graphicsLayerScope, "$this$drawBackdrop");
                SwipeDismissState swipeDismissState4 = this.state;
                // The layer is stretched only while the offset is 0.01 or more away from its
                // target. Once the offset settles, f2 stays 0 and both scales are left unchanged.
                float abs = Math.abs(swipeDismissState4.getOffset() - ((Number) swipeDismissState4.offsetAnimatable.getTargetValue()).floatValue());
                float f2 = 0.0f;
                if (!(abs < 0.01f)) {
                    // Progress is divided by 10, so a progress of 1.0 gives f2 = 0.1.
                    f2 = ((Number) swipeDismissState4.progressAnimatable.getValue()).floatValue() / 10.0f;
                }
                float scaleX = graphicsLayerScope.getScaleX();
                // stretch factors are clamped to [-0.12, 0.12]
                float f3 = 0.75f * f2;
                if (f3 < -0.12f) {
                    f3 = -0.12f;
                }
                float f4 = 0.12f;
                if (!(f3 > 0.12f)) {
                    f4 = f3;
                }
                // Width is scaled by 1 / (1 - f4). With progress 1.0, f4 is 0.075 and the width
                // becomes about 1.081 times its current scale; a negative f4 shrinks the width
                // instead.
                graphicsLayerScope.setScaleX(scaleX / (1.0f - f4));
                float scaleY = graphicsLayerScope.getScaleY();
                float f5 = 0.25f * f2;
                if (f5 < -0.12f) {
                    f5 = -0.12f;
                }
                float f6 = 0.12f;
                if (!(f5 > 0.12f)) {
                    f6 = f5;
                }
                // Height moves the opposite way from width: the same progress gives f6 = 0.025 and
                // 0.975 times the current scale, so the layer squashes as it stretches.
                graphicsLayerScope.setScaleY((1.0f - f6) * scaleY);
                return Unit.INSTANCE;
            case 4:
                GraphicsLayerScope graphicsLayerScope2 = (GraphicsLayerScope) obj;
                Intrinsics.checkNotNull(graphicsLayerScope2, "$this$drawBackdrop");
                SwipeDismissState swipeDismissState5 = this.state;
                float dismissProgress = swipeDismissState5.getDismissProgress();
                // The target widens the layer by 5 dp in total. For example, at density 2 a 300 px
                // wide layer gets 10/300 + 1, about 1.033.
                float target = graphicsLayerScope2.toPx_0680j_4(Dp.constructor_impl(5.0f)) / Size.getWidth_impl(graphicsLayerScope2.getSize_NH_jbRc()) + 1.0f;
                // lerp goes from 1 at progress 0 to the target at progress 1. The same value is
                // used on both axes, so the aspect ratio is kept.
                float lerp = MathHelpersKt.lerp(1.0f, target, dismissProgress);
                graphicsLayerScope2.setScaleX(lerp);
                graphicsLayerScope2.setScaleY(lerp);
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 to 4 expects a Number and passes its float value to
                // dragTo.
                float floatValue3 = ((Number) obj).floatValue();
                this.state.dragTo(floatValue3);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Holds the animation and gesture state for a swipe-to-dismiss surface. The constructor builds the
 * spring specs and five Animatables: offset starts at the given value, progress and dismiss
 * progress at 0, and scale and alpha at 1. It also creates a drag mutex and a velocity tracker,
 * and exposes pointerModifier, which runs AwaitGestures against this state. finishDrag, dragTo and
 * settleTo each launch coroutines in animationScope and return at once, so the animated values
 * change later. getOffset and getDismissProgress read whatever value the animation has reached at
 * that moment.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimatableKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.foundation.MutatorMutex;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.input.pointer.util.VelocityTracker;

public final class SwipeDismissState {
    public final Animatable<Float, AnimationVector1D> alphaAnimatable;
    public final SpringSpec<Float> bounceSpring;
    public final DismissListener dismissCallback;
    public final Animatable<Float, AnimationVector1D> dismissProgress;
    public final MutatorMutex dragMutex;

    public final DragCallback swipeCallback;
    public final SpringSpec<Float> flingSpring;
    public final Animatable<Float, AnimationVector1D> offsetAnimatable;
    public final Function1 positionCallback;
    public final Modifier pointerModifier;
    public final Animatable<Float, AnimationVector1D> progressAnimatable;
    public final SpringSpec<Float> resetSpring;
    public final Animatable<Float, AnimationVector1D> scaleAnimatable;

    public final SpringSpec<Float> settleSpring;
    public final SpringSpec<Float> snapSpring;

    /**
     * All launches in this class use this scope, so the animations only run while it is active.
     */
    public final CoroutineScope animationScope;
    public final VelocityTracker velocityTracker;

    public SwipeDismissState(CoroutineScope coroutineScope, float f, SwipeListener swipeListener, PageSelectLambda pageSelectLambda, DismissListenerFactory dismissListenerFactory) {
        Intrinsics.checkNotNullParameter(coroutineScope, "animationScope");
        this.animationScope = coroutineScope;
        this.swipeCallback = swipeListener;
        this.positionCallback = pageSelectLambda;
        this.dismissCallback = dismissListenerFactory;
        Float rawValue = 0.001f;
        // The arguments are damping ratio, stiffness and visibility threshold. Settle and snap are
        // identical: critically damped at a ratio of 1 with stiffness 1000. Bounce (0.6) and reset
        // (0.7) are underdamped, so they overshoot before resting.
        this.settleSpring = AnimationSpecKt.spring(1.0f, 1000.0f, rawValue);
        // With a damping ratio of 0.5 this spring overshoots the most of the five, and its
        // threshold of 0.01 is coarser than the 0.001 used by the others.
        this.flingSpring = AnimationSpecKt.spring(0.5f, 300.0f, 0.010000001f);
        this.snapSpring = AnimationSpecKt.spring(1.0f, 1000.0f, rawValue);
        this.bounceSpring = AnimationSpecKt.spring(0.6f, 250.0f, rawValue);
        this.resetSpring = AnimationSpecKt.spring(0.7f, 250.0f, rawValue);
        // The arguments are the initial value and the visibility threshold. Progress uses 5.0, so
        // it counts as settled within 5 units, while the others settle within 0.001.
        this.offsetAnimatable = AnimatableKt.Animatable(f, 0.001f);
        this.progressAnimatable = AnimatableKt.Animatable(0.0f, 5.0f);
        this.dismissProgress = AnimatableKt.Animatable(0.0f, 0.001f);
        this.scaleAnimatable = AnimatableKt.Animatable(1.0f, 0.001f);
        this.alphaAnimatable = AnimatableKt.Animatable(1.0f, 0.001f);
        this.dragMutex = new MutatorMutex();
        this.velocityTracker = new VelocityTracker();
        Unit unit = Unit.INSTANCE;
        Modifier companion = Modifier.Companion;
        // Keyed on Unit, so the gesture block is not restarted by key changes and lives as long as
        // the modifier.
        Modifier pointerInput = SuspendingPointerInputFilterKt.pointerInput(companion, unit, new AwaitGestures(this, null));
        this.pointerModifier = pointerInput;
    }

    public final void finishDrag() {
        BuildersKt.launch$default(this.animationScope, null, 0, new LargeTitleAnimator(this, null), 3);
    }

    public final void dragTo(float f) {
        // Clamp the requested position to the allowed drag range
        float coerce = ((Number) Intrinsics.coerce(f, swipeCallback)).floatValue();
        // The drag runs in its own coroutine with the clamped position, so a call returns before
        // the offset moves.
        BuildersKt.launch$default(this.animationScope, null, 0, new DragToBlock(this, coerce, null), 3);
    }

    public final void settleTo(float f) {
        // Launches two separate coroutines without awaiting either one, so the mutation and the
        // reset both start without waiting on each other.
        MutateFloatJob mutateFloatJob = new MutateFloatJob(this, f, null);
        CoroutineScope animationScope = this.animationScope;
        BuildersKt.launch$default(animationScope, null, 0, mutateFloatJob, 3);
        BuildersKt.launch$default(animationScope, null, 0, new AnimationReset(this, null), 3);
    }

    public final float getDismissProgress() {
        // Returns the current animated value, which may lie between the start and the target while
        // a spring is running.
        return ((Number) dismissProgress.getValue()).floatValue();
    }

    public final float getOffset() {
        return ((Number) offsetAnimatable.getValue()).floatValue();
    }
}

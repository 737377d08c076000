/*
 * Adapts one no-argument action into one-argument Compose callbacks, with kind choosing how the
 * argument is handled. Most kinds check or unbox the argument, ignore it, run action and return
 * Unit. Kind 1 instead reads a number from action and applies it as the layer scale, and kind 4
 * returns whatever action returns.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class ActionLambda2 extends Lambda implements Function1 {
    public final int kind;
    public final Function0 action;

    public ActionLambda2(int i, Function0 function0) {
        // Arity 1 matches invoke taking exactly one argument.
        super(1);
        this.kind = i;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((KeyboardActionScope) value, "$this$$receiver");
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) value;
                Intrinsics.checkNotNullParameter(graphicsLayerScope, "$this$graphicsLayer");
                // The action must return a Number, or the cast throws; a result of 1.5f sets both
                // scaleX and scaleY to 1.5.
                float floatValue = ((Number) this.action.invoke()).floatValue();
                graphicsLayerScope.setScaleX(floatValue);
                graphicsLayerScope.setScaleY(floatValue);
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter((KeyboardActionScope) value, "$this$$receiver");
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                ((Boolean) value).booleanValue();
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                Intrinsics.checkNotNullParameter(value, "it");
                // This is the only kind that returns the action's own result instead of Unit.
                return this.action.invoke();
            case 5:
                ((Offset) value).unbox_impl();
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((KeyboardActionScope) value, "$this$$receiver");
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}

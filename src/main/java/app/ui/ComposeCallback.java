/*
 * One-argument lambda that bundles several unrelated Compose and coroutine callbacks, chosen by
 * kind and fed by up to three captured arguments. invoke casts arg1 to arg3 to the types each kind
 * expects, so a kind paired with the wrong arguments fails with ClassCastException only when it
 * runs. Most kinds return Unit. Kinds 0 and 6 return a disposal object, and the default kind
 * returns a painter state that may have been replaced.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui.FG;
import app.ui.Lb;
import app.ui.ff0;
import app.ui.fx;
import app.ui.gx;
import app.ui.jx;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.OutlineKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.painter.Painter;

import java.util.List;

public final class ComposeCallback extends Lambda implements gx {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Builds kind 7 with DefaultCallbacks.DEFAULT as the third argument, which kind 7 calls for
     * each element still in the channel.
     */
    public ComposeCallback(CloseHandler closeHandler, BarViews barViews) {
        super(1);
        this.kind = 7;
        this.arg1 = closeHandler;
        this.arg2 = barViews;
        this.arg3 = DefaultCallbacks.DEFAULT;
    }

    public ComposeCallback(Object arg1, Object arg2, int kind, Object arg3) {
        super(1);
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object invoke(Object value) {
        ff0 unit = ff0.INSTANCE;
        Object third = this.arg3;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (this.kind) {
            // Kind 0 registers the callback with the target and returns a disposal wrapping that
            // same callback, tagged 0; the scope argument goes unused.
            case 0:
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) value;
                ((Callable_Target) first).register((FG) second, (DisposableCallback) third);
                return new CallbackDisposal((DisposableCallback) third, 0);
            case 1:
                DrawScope drawScope = (DrawScope) value;
                Intrinsics.checkNotNullParameter(drawScope, "$this$record");
                Outline outline = (Outline) first;
                Path path = (Path) second;
                PaintHolder paintHolder = (PaintHolder) third;
                // The drawing is shifted by 1 on each axis, and the finally block shifts it back,
                // so the transform is restored even if drawing throws.
                drawScope.getDrawContext().getTransform().translate(1.0f, 1.0f);
                try {
                    Canvas painter = drawScope.getDrawContext().getCanvas();
                    // save and restore bracket applyOutline, so any canvas changes it makes stay
                    // local to this outline.
                    painter.save();
                    CanvasOutlines.applyOutline(painter, outline, path);
                    OutlineKt.drawOutline(painter, outline, paintHolder.paint);
                    painter.restore();
                    return unit;
                } finally {
                    drawScope.getDrawContext().getTransform().translate(-1.0f, -1.0f);
                }
            case 2:
                TabItem tabItem = (TabItem) CollectionUtils.getOrNull(((Number) value).intValue(), (List) first);
                String key;
                // A missing item or a null key makes the branch return Unit with no feedback,
                // logging or callback.
                if (tabItem != null && (key = tabItem.key) != null) {
                    // Haptics and analytics are each wrapped on their own, so a failure in either
                    // is swallowed and the key callback still runs.
                    try {
                        ((HapticHelper) second).performFeedback(0, 4);
                    } catch (Throwable unused) {
                    }
                    try {
                        // reading the field initializes the logger before use
                        AnalyticsBackend backend = AnalyticsLogger.backend;
                        AnalyticsLogger.logEvent("tab_retap", MapUtils.mapOf(new Pair2("tab", key)));
                    } catch (Throwable unused2) {
                    }
                    ((gx) third).invoke(key);
                    return unit;
                }
                return unit;
            case 3:
                FocusState focusState = (FocusState) value;
                Intrinsics.checkNotNullParameter(focusState, "st");
                // The callbacks fire only on the move into focus, because the state holds the
                // previous focus; false then true fires them, true then true does not. The state
                // is updated on every event.
                if (focusState.isFocused() && !((Boolean) ((MutableState) third).getValue()).booleanValue()) {
                    ((fx) first).invoke();
                    ((fx) second).invoke();
                }
                ((MutableState) third).setValue(Boolean.valueOf(focusState.isFocused()));
                return unit;
            case 4:
                Throwable throwable = (Throwable) value;
                // Kind 4 ignores its throwable argument. It runs the first callback with the
                // second argument and passes any exception that comes back to the coroutine
                // context's handler.
                UnknownSeverityException exception = ViewModelScopes.invokeCatching((gx) first, second, null);
                if (exception != null) {
                    CoroutineLauncher.handleException((CoroutineContext2) third, exception);
                }
                return unit;
            case 5:
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) value;
                Intrinsics.checkNotNullParameter(graphicsLayerScope, "$this$graphicsLayer");
                // Alpha is the product of the first two states, so 0.5 and 0.8 give 0.4; the third
                // state sets both scales to the same value.
                float floatValue = ((Number) ((State) first).getValue()).floatValue();
                graphicsLayerScope.setAlpha(((Number) ((State) second).getValue()).floatValue() * floatValue);
                graphicsLayerScope.setScaleX(((Number) ((State) third).getValue()).floatValue());
                graphicsLayerScope.setScaleY(((Number) ((State) third).getValue()).floatValue());
                return unit;
            case 6:
                // Same as kind 0, but the disposal is tagged 1.
                DisposableEffectScope disposableEffectScope2 = (DisposableEffectScope) value;
                ((Callable_Target) first).register((FG) second, (ObservedCallback) third);
                return new CallbackDisposal((ObservedCallback) third, 1);
            case 7:
                Throwable t = (Throwable) value;
                ((gx) first).invoke(t);
                BarViews arrowSorting = (BarViews) second;
                ((Lb) arrowSorting.channel).closeWith(t, false);
                // hand every element still buffered to the undelivered-element callback
                ff0 delivered;
                // The loop ends at the first poll that yields null or a FailedResult, since both
                // become null; each real element goes to the third callback together with the
                // throwable.
                do {
                    Object element = ((Lb) arrowSorting.channel).pollValue();
                    if (element instanceof FailedResult) {
                        element = null;
                    }
                    if (element == null) {
                        delivered = null;
                    } else {
                        ((jx) third).invoke(element, t);
                        delivered = unit;
                    }
                } while (delivered != null);
                return unit;
            default:
                // Swaps in a fallback painter. Loading gets the first painter, errors caused by
                // NullDataFailure get the second, and other errors get the third; a null fallback
                // or any other state leaves the state as it was.
                PainterState state = (PainterState) value;
                if (state instanceof LoadingState) {
                    Painter painter2 = (Painter) first;
                    if (painter2 != null) {
                        state = new LoadingState(painter2);
                    }
                } else if (state instanceof ErrorState) {
                    FailureInfo failure = ((ErrorState) state).failure;
                    if (failure.cause instanceof NullDataFailure) {
                        Painter checked = (Painter) second;
                        if (checked != null) {
                            state = new ErrorState(checked, failure);
                        }
                    } else {
                        Painter checked2 = (Painter) third;
                        if (checked2 != null) {
                            state = new ErrorState(checked2, failure);
                        }
                    }
                }
                return state;
        }
    }
}

/*
 * Drives a layer's opacity or a backdrop drawing from a captured value, with kind choosing the
 * branch. Kinds 0 to 3 each read a number from alphaProvider, divide it by maxValue and set the
 * result, bounded to 0..1, as the graphics layer alpha. Any other kind reads the dismiss progress
 * and scales two sizes that it passes to BackdropRenderer.render.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.unit.Dp;

public final class AlphaLayerLambda extends Lambda implements Invokable1 {
    /**
     * Branch selector fixed at construction; any value outside 0 to 3 takes the backdrop path.
     */
    public final int kind;
    /**
     * Must be an Invokable0 returning a Number for kinds 0 to 3 and a SwipeDismissState otherwise,
     * or the casts below throw ClassCastException.
     */
    public final Object alphaProvider;
    public final float maxValue;

    public AlphaLayerLambda(Object alphaProvider, float maxValue, int kind) {
        super(1);
        this.kind = kind;
        this.alphaProvider = alphaProvider;
        this.maxValue = maxValue;
    }

    @Override
    public final Object invoke(Object scope) {
        switch (kind) {
            case 0: {
                GraphicsLayerScope graphicsScope = (GraphicsLayerScope) scope;
                RuntimeChecks.checkNotNullParameter(graphicsScope, "$this$graphicsLayer");
                // E.g. the provider returns 30 with maxValue 60: 30 / 60 = 0.5, which already lies
                // within the 0 and 1 bounds handed to clamp.
                graphicsScope.setAlpha(RuntimeChecks.clamp(((Number) ((Invokable0) alphaProvider).invoke()).floatValue() / this.maxValue, 0.0F, 1.0F));
                return Unit.INSTANCE;
            }
            case 1: {
                GraphicsLayerScope graphicsScope = (GraphicsLayerScope) scope;
                RuntimeChecks.checkNotNullParameter(graphicsScope, "$this$graphicsLayer");
                graphicsScope.setAlpha(RuntimeChecks.clamp(((Number) ((Invokable0) alphaProvider).invoke()).floatValue() / this.maxValue, 0.0F, 1.0F));
                return Unit.INSTANCE;
            }
            case 2: {
                GraphicsLayerScope graphicsScope = (GraphicsLayerScope) scope;
                RuntimeChecks.checkNotNullParameter(graphicsScope, "$this$graphicsLayer");
                graphicsScope.setAlpha(RuntimeChecks.clamp(((Number) ((Invokable0) alphaProvider).invoke()).floatValue() / this.maxValue, 0.0F, 1.0F));
                return Unit.INSTANCE;
            }
            case 3: {
                GraphicsLayerScope graphicsScope = (GraphicsLayerScope) scope;
                RuntimeChecks.checkNotNullParameter(graphicsScope, "$this$graphicsLayer");
                graphicsScope.setAlpha(RuntimeChecks.clamp(((Number) ((Invokable0) alphaProvider).invoke()).floatValue() / this.maxValue, 0.0F, 1.0F));
                return Unit.INSTANCE;
            }
            default: {
                DrawScope2 drawScope = (DrawScope2) scope;
                RuntimeChecks.checkNotNullParameter(drawScope, "$this$drawBackdrop");
                float progress = ((SwipeDismissState) alphaProvider).getDismissProgress();
                float max = this.maxValue;
                // With maxValue 20 the sizes are 2.8 dp and 11 dp, each converted to pixels and
                // multiplied by progress, so progress 0 yields two zeros.
                BackdropRenderer.render(drawScope,
                        drawScope.toPx_0680j_4(Dp.constructor_impl(0.14F * max)) * progress,
                        drawScope.toPx_0680j_4(Dp.constructor_impl(max * 0.55F)) * progress, true, 4);
                return Unit.INSTANCE;
            }
        }
    }
}

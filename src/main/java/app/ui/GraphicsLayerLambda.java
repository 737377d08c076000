/*
 * One-argument callback whose behavior is fixed at construction by the variant number, each
 * variant reading the single captured State. Most variants configure a GraphicsLayerScope from the
 * state's float: plain scaling, horizontal translation, or a fade combined with scale. Variant 1
 * instead expects a String and forwards it to the Func1 that the state holds. The state is read
 * inside the callback, so every run uses its current value.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class GraphicsLayerLambda extends Lambda implements Func1 {
    public final State $scale$delegate;
    public final int $variant;

    public GraphicsLayerLambda(State state, int i) {
        super(1);
        this.$variant = i;
        this.$scale$delegate = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$variant) {
            case 0:
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope, "$this$graphicsLayer");
                State state = this.$scale$delegate;
                // Variants 0, 7 and any unlisted value apply the same value to both axes.
                graphicsLayerScope.setScaleX(((Number) state.getValue()).floatValue());
                graphicsLayerScope.setScaleY(((Number) state.getValue()).floatValue());
                return Unit.INSTANCE;
            case 1:
                String str = (String) obj;
                KtUtils.checkNotNullParameter(str, "it");
                ((Func1) this.$scale$delegate.getValue()).invoke(str);
                return Unit.INSTANCE;
            case 2:
                GraphicsLayerScope graphicsLayerScope2 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope2, "$this$graphicsLayer");
                // Variants 2 and 3 are identical: a horizontal shift by TabsContent.currentOffset
                // of the state.
                graphicsLayerScope2.setTranslationX(TabsContent.currentOffset(this.$scale$delegate));
                return Unit.INSTANCE;
            case 3:
                GraphicsLayerScope graphicsLayerScope3 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope3, "$this$graphicsLayer");
                graphicsLayerScope3.setTranslationX(TabsContent.currentOffset(this.$scale$delegate));
                return Unit.INSTANCE;
            case 4:
                GraphicsLayerScope graphicsLayerScope4 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope4, "$this$graphicsLayer");
                float floatValue = ((Number) this.$scale$delegate.getValue()).floatValue();
                // Fades out over the first 0.6 of progress while growing slightly: at 0.3 alpha is
                // 0.5 and scale 1.009, and from 0.6 on alpha stays 0.
                graphicsLayerScope4.setAlpha(1.0f - KtUtils.coerceIn(floatValue / 0.6f, 0.0f, 1.0f));
                float f = 1.0f + (0.03f * floatValue);
                graphicsLayerScope4.setScaleX(f);
                graphicsLayerScope4.setScaleY(f);
                return Unit.INSTANCE;
            case 5:
                GraphicsLayerScope graphicsLayerScope5 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope5, "$this$graphicsLayer");
                float floatValue2 = ((Number) this.$scale$delegate.getValue()).floatValue();
                // Fades in between 0.2 and 1.0 while scale rises from 0.97 to 1.0: at 0.6 alpha is
                // 0.5 and scale 0.988.
                graphicsLayerScope5.setAlpha(KtUtils.coerceIn((floatValue2 - 0.2f) / 0.8f, 0.0f, 1.0f));
                float f2 = 0.97f + (0.03f * floatValue2);
                graphicsLayerScope5.setScaleX(f2);
                graphicsLayerScope5.setScaleY(f2);
                return Unit.INSTANCE;
            case 6:
                GraphicsLayerScope graphicsLayerScope6 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope6, "$this$graphicsLayer");
                // Horizontal-only pulse: clamps the value to 0..1 and adds a tenth of sin(pi times
                // it), so scaleX is 1.0 at both ends and peaks at 1.1 at 0.5.
                graphicsLayerScope6.setScaleX(((((float) Math.sin((double) (KtUtils.coerceIn(((Number) this.$scale$delegate.getValue()).floatValue(), 0.0f, 1.0f) * 3.1415927f))) - 0.0f) * 0.1f) + 1.0f);
                return Unit.INSTANCE;
            case 7:
                GraphicsLayerScope graphicsLayerScope7 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope7, "$this$graphicsLayer");
                State state2 = this.$scale$delegate;
                graphicsLayerScope7.setScaleX(((Number) state2.getValue()).floatValue());
                graphicsLayerScope7.setScaleY(((Number) state2.getValue()).floatValue());
                return Unit.INSTANCE;
            default:
                GraphicsLayerScope graphicsLayerScope8 = (GraphicsLayerScope) obj;
                KtUtils.checkNotNullParameter(graphicsLayerScope8, "$this$graphicsLayer");
                State state3 = this.$scale$delegate;
                graphicsLayerScope8.setScaleX(((Number) state3.getValue()).floatValue());
                graphicsLayerScope8.setScaleY(((Number) state3.getValue()).floatValue());
                return Unit.INSTANCE;
        }
    }
}

/*
 * Provides three drawing callbacks over one GraphicsLayerState, chosen by caseId. Case 0 records
 * the layer by running the optional preDraw hook, the content, then the optional postDraw and
 * overlay hooks, in that order. Every case other than 0 and 1 shifts the canvas by the translation
 * value and hands layerContent a new case 1 instance. That case 1 callback draws through the
 * drawer using the layer's density, its current coordinates and onDraw.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class GraphicsLayerDrawLambda extends Lambda implements Function1 {
    public final int caseId;
    public final GraphicsLayerState $layer;

    public GraphicsLayerDrawLambda(GraphicsLayerState graphicsLayerState, int i) {
        super(1);
        this.caseId = i;
        this.$layer = graphicsLayerState;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseId = this.caseId;
        Function1 function1;
        if (caseId != 0) {
            if (caseId != 1) {
                DrawScope drawScope = (DrawScope) obj;
                Intrinsics.checkNotNullParameter(drawScope, "$this$null");
                Canvas canvas = drawScope.getDrawContext().getCanvas();
                GraphicsLayerState graphicsLayerState = this.$layer;
                // The translation is read once so that the undo step uses the same amount as the
                // shift.
                final float f = graphicsLayerState.translation.getFloatValue();
                // A zero translation skips both translate calls. For f = 4, the canvas moves by
                // (4, 4), the content draws, and translate(-4, -4) puts it back.
                if (f != 0.0f) {
                    canvas.translate(f, f);
                }
                // A fresh case 1 callback is created on each draw, and layerContent decides when
                // to invoke it.
                graphicsLayerState.layerContent.invoke(drawScope, new GraphicsLayerDrawLambda(graphicsLayerState, 1));
                if (f != 0.0f) {
                    final float f2 = -f;
                    canvas.translate(f2, f2);
                }
                return Unit.INSTANCE;
            } else {
                DrawScope drawScope2 = (DrawScope) obj;
                Intrinsics.checkNotNullParameter(drawScope2, "$this$invoke");
                // The coordinates are read from coordinatesState at draw time, so they reflect the
                // latest layout.
                this.$layer.drawer.draw(drawScope2, this.$layer.density, (LayoutCoordinates) this.$layer.coordinatesState.getValue(), this.$layer.onDraw);
                return Unit.INSTANCE;
            }
        } else {
            DrawScope drawScope3 = (DrawScope) obj;
            Intrinsics.checkNotNullParameter(drawScope3, "$this$recordLayer");
            // Missing hooks are skipped, but content is always invoked.
            function1 = this.$layer.preDraw;
            if (function1 != null) {
                function1.invoke(drawScope3);
            }
            this.$layer.content.invoke(drawScope3);
            function1 = this.$layer.postDraw;
            if (function1 != null) {
                function1.invoke(drawScope3);
            }
            function1 = this.$layer.overlay;
            if (function1 != null) {
                function1.invoke(drawScope3);
            }
            return Unit.INSTANCE;
        }
    }
}

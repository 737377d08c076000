/*
 * Contract for producing a ShapeDrawing from a draw scope, shape and brush, plus color and
 * blend-mode values.
 */
package app.ui;

import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.DrawScope;

public interface ShapePainter {
    public static final ThemeTints DEFAULT_STYLE = ThemeTints.INSTANCE;

    ShapeDrawing createPainter(DrawScope drawScope, Shape shape, Brush2 brush);

    long getColor_0d7_KjU();

    int getBlendMode_0nO6VwU();
}

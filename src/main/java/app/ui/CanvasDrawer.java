/*
 * Contract for a drawer that reports whether it is visible and paints into a Compose DrawScope
 * using density and layout coordinates.
 */
package app.ui;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.Density;

public interface CanvasDrawer {
    boolean isVisible();

    void draw(DrawScope drawScope, Density density, LayoutCoordinates layoutCoordinates, OneArgFunction function1);
}

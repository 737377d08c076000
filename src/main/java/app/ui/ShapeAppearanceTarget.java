/*
 * Implemented by views that accept a shape appearance from a ShapeHolder.
 */
package app.ui;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeHolder shapeHolder);
}

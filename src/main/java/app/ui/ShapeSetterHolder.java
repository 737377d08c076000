/*
 * Combines ReadableAccess and PropertyFlags and adds one accessor that returns a Setter.
 */
package app.ui;

public interface ShapeSetterHolder extends ReadableAccess, PropertyFlags {
    Setter getSetter();
}

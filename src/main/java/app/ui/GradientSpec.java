/*
 * Holds a color id, a stop array, and two ColorStop entries built from the second and third
 * arguments, both placed at the fourth argument converted to float. Equality and hashing use only
 * colorId.
 */
package app.ui;

public final class GradientSpec {
    public final int colorId;
    public final ColorStop[] pairs;
    public final int[] stops;

    public GradientSpec(int i, int i2, int i3, int i4, int[] iArr) {
        this.colorId = i;
        this.stops = iArr;
        float position = i4;
        this.pairs = new ColorStop[]{new ColorStop(i2, position), new ColorStop(i3, position)};
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof GradientSpec)) {
            return false;
        }
        return this.colorId == ((GradientSpec) other).colorId;
    }

    @Override
    public final int hashCode() {
        return this.colorId;
    }
}

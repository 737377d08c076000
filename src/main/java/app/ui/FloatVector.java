/*
 * Read-side base for a growable float array: values may hold more slots than are in use, and size
 * marks how many of them count. Every method here looks only at indices below size, so spare
 * capacity never affects lookups, equality, hashing or text.
 */
package app.ui;

public abstract class FloatVector {
    public float[] values;
    public int size;

    public final float get(int i) {
        // Bounds are checked against size rather than the array length, so a slot past size throws
        // even when the array has room; with size 3, get(3) reports that the index must be in
        // 0..2.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException("Index " + i + " must be in 0.." + (this.size - 1));
        }
        return this.values[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FloatVector) {
            FloatVector floatVector = (FloatVector) obj;
            // Different sizes mean unequal without looking at any element; only contents matter,
            // not the concrete subclass.
            if (floatVector.size != this.size) {
                return false;
            }
            float[] fArr = this.values;
            float[] fArr2 = floatVector.values;
            IntSpan indices = KtUtils.until(0, this.size);
            int i = indices.first;
            int i2 = indices.last;
            // The loop runs from indices.first to indices.last inclusive and is skipped when first
            // is greater, which yields true for two empty vectors.
            if (i <= i2) {
                while (true) {
                    if (fArr[i] != fArr2[i]) {
                        return false;
                    }
                    if (i == i2) {
                        break;
                    }
                    i++;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        float[] fArr = this.values;
        int i = this.size;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            i2 += Float.hashCode(fArr[i3]) * 31;
        }
        return i2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        float[] fArr = this.values;
        int i = this.size;
        int i2 = 0;
        String suffix;
        while (true) {
            if (i2 >= i) {
                suffix = "]";
                break;
            }
            float f = fArr[i2];
            // No element limit applies, so this cut-off never triggers
            if (i2 == -1) {
                suffix = "...";
                break;
            }
            if (i2 != 0) {
                sb.append(", ");
            }
            // Elements are joined with commas, so values {1, 2} with size 2 print as [1.0, 2.0].
            sb.append(f);
            i2++;
        }
        String result = sb.append(suffix).toString();
        KtUtils.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}

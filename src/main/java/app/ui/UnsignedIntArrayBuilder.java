/*
 * Grows an int array buffer and builds an UnsignedIntArray from its first size elements.
 */
package app.ui;

import java.util.Arrays;

public final class UnsignedIntArrayBuilder extends ArrayBuffer {
    public int[] elements;
    public int size;

    @Override
    public final void ensureCapacity(int minCapacity) {
        int[] elements = this.elements;
        if (elements.length < minCapacity) {
            int max = elements.length * 2;
            if (minCapacity < max) {
                minCapacity = max;
            }
            int[] arrCopyOf = Arrays.copyOf(elements, minCapacity);
            this.elements = arrCopyOf;
        }
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object build() {
        // The copy trims unused capacity, so the built array holds exactly size elements.
        int[] arrCopyOf = Arrays.copyOf(this.elements, this.size);
        return new UnsignedIntArray(arrCopyOf);
    }
}

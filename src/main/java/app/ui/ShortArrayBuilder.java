/*
 * Growable short buffer whose data array may hold more slots than the size in use.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ShortArrayBuilder extends ArrayBuffer {
    public short[] data;
    public int size;

    @Override // app.ui.ArrayBuffer
    public final Object snapshot() {
        // The copy is cut to size, so spare capacity is not exposed.
        short[] copyOf = Arrays.copyOf(this.data, this.size);
        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
        return copyOf;
    }

    @Override // app.ui.ArrayBuffer
    public final void ensureCapacity(int i) {
        short[] current = this.data;
        if (current.length < i) {
            // Grows to the larger of the request and double the current length: length 8 with
            // request 10 gives 16, with request 20 gives 20; no copy is made when the array is
            // already long enough.
            int length = current.length * 2;
            if (i < length) {
                i = length;
            }
            short[] copyOf = Arrays.copyOf(current, i);
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            this.data = copyOf;
        }
    }

    @Override // app.ui.ArrayBuffer
    public final int getSize() {
        return this.size;
    }
}

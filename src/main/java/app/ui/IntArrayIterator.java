/*
 * Iterates over an int array by a moving index and returns primitive ints. hasNext is true while
 * the index is below the array length.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.NoSuchElementException;

public final class IntArrayIterator extends IntIteratorBase {
    public final int[] array;
    public int index;

    public IntArrayIterator(int[] iArr) {
        Intrinsics.checkNotNullParameter(iArr, "array");
        this.array = iArr;
    }

    @Override // app.ui.IntIteratorBase
    public final int nextInt() {
        try {
            int[] iArr = this.array;
            int i = this.index;
            this.index = i + 1;
            return iArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // app.ui.IntIteratorBase
    public final boolean hasNext() {
        return this.index < this.array.length;
    }
}

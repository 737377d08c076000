/*
 * Read-only iterator over an IndexedList or one of several primitive or object arrays, chosen by
 * an integer kind fixed at construction. hasNext and next switch on that kind to cast source and
 * read at position, the index of the next element. Kind 0 is an IndexedList, 1 a double[], 2 a
 * float[], 3 an Object[], 4 a byte[], 5 an int[], and any other value a short[]. Kinds 4, 5 and
 * the rest box elements as UnsignedByte, UnsignedInt and UnsignedShort.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator, IteratorMarker {
    /**
     * Selects the element type in every switch; it must match the runtime type of source, or the
     * first hasNext or next throws ClassCastException.
     */
    public final int kind;
    public final Object source;
    /**
     * Index of the next element to return, starting at 0; for arrays it stops at the length even
     * after a failed next.
     */
    public int position;

    public ArrayIterator(double[] array) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(array, "array");
        this.source = array;
    }

    public ArrayIterator(float[] array) {
        this.kind = 2;
        Intrinsics.checkNotNullParameter(array, "array");
        this.source = array;
    }

    public ArrayIterator(Object[] array) {
        this.kind = 3;
        Intrinsics.checkNotNullParameter(array, "array");
        this.source = array;
    }

    /**
     * Unlike the typed constructors this does no null check and trusts the caller to pair source
     * with the right kind; it is the only way to build kinds 0, 4, 5 and above.
     */
    public ArrayIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.position < ((IndexedList) this.source).size();
            case 1:
                return this.position < ((double[]) this.source).length;
            case 2:
                return this.position < ((float[]) this.source).length;
            case 3:
                return this.position < ((Object[]) this.source).length;
            case 4:
                return this.position < ((byte[]) this.source).length;
            case 5:
                return this.position < ((int[]) this.source).length;
            default:
                // Any kind outside 0 to 5 is treated as a short[].
                return this.position < ((short[]) this.source).length;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                // Checks bounds first, then returns the element at the old position and advances.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int position = this.position;
                this.position = position + 1;
                return ((IndexedList) this.source).get(position);
            case 1:
                try {
                    // Kinds 1 to 3 index first and advance; on overflow the catch steps position
                    // back. For a double[] {1.5, 2.0}, the third call reads index 2, restores
                    // position to 2 and throws NoSuchElementException.
                    double value = ((double[]) this.source)[this.position++];
                    return Double.valueOf(value);
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 2:
                try {
                    float value = ((float[]) this.source)[this.position++];
                    return Float.valueOf(value);
                } catch (ArrayIndexOutOfBoundsException e2) {
                    this.position--;
                    throw new NoSuchElementException(e2.getMessage());
                }
            case 3:
                try {
                    Object value = ((Object[]) this.source)[this.position++];
                    return value;
                } catch (ArrayIndexOutOfBoundsException e3) {
                    this.position--;
                    throw new NoSuchElementException(e3.getMessage());
                }
            case 4:
                int byteIndex = this.position;
                byte[] bytes = (byte[]) this.source;
                // Kinds 4, 5 and the rest check the bound before advancing and put the failing
                // index in the exception message.
                if (byteIndex >= bytes.length) {
                    throw new NoSuchElementException(String.valueOf(this.position));
                }
                this.position = byteIndex + 1;
                // The raw byte is wrapped as UnsignedByte rather than boxed as a signed Byte.
                return new UnsignedByte(bytes[byteIndex]);
            case 5:
                int intIndex = this.position;
                int[] ints = (int[]) this.source;
                if (intIndex >= ints.length) {
                    throw new NoSuchElementException(String.valueOf(this.position));
                }
                this.position = intIndex + 1;
                return new UnsignedInt(ints[intIndex]);
            default:
                int shortIndex = this.position;
                short[] shorts = (short[]) this.source;
                if (shortIndex >= shorts.length) {
                    throw new NoSuchElementException(String.valueOf(this.position));
                }
                this.position = shortIndex + 1;
                return new UnsignedShort(shorts[shortIndex]);
        }
    }

    @Override
    public final void remove() {
        // Every kind rejects removal, so the source is never changed through this iterator.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}

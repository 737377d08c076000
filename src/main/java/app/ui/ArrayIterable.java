/*
 * Adapts one of several array or source kinds to Iterable, with kind choosing how array is cast
 * and iterated: 0 an object array, 1 to 4 int, long, float and double arrays, 5 a Producer whose
 * result is an Iterator, 6 an ItemSource, and any other value a SerialDescriptor. Each iterator()
 * call builds a new iterator over the stored object, so the Iterable can be traversed more than
 * once.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayIterable implements Iterable, IteratorMarker {
    public final Object array;
    /**
     * Must match the runtime type of array; a mismatch is only reported as a ClassCastException
     * when iterator() is called, not at construction.
     */
    public final int kind;

    public ArrayIterable(Object obj, int i) {
        kind = i;
        array = obj;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        Iterator otherStringBuilder;
        switch (this.kind) {
            case 0:
                otherStringBuilder = CoroutineLauncher.arrayIterator((Object[]) this.array);
                break;
            case 1:
                int[] intValues = (int[]) this.array;
                Intrinsics.checkNotNullParameter(intValues, "array");
                otherStringBuilder = new IntArrayIterator(intValues);
                break;
            case 2:
                long[] longValues = (long[]) this.array;
                Intrinsics.checkNotNullParameter(longValues, "array");
                otherStringBuilder = new LongArrayIterator(longValues, 0);
                break;
            case 3:
                float[] floatValues = (float[]) this.array;
                Intrinsics.checkNotNullParameter(floatValues, "array");
                otherStringBuilder = new ArrayIterator(floatValues);
                break;
            case 4:
                double[] doubleValues = (double[]) this.array;
                Intrinsics.checkNotNullParameter(doubleValues, "array");
                otherStringBuilder = new ArrayIterator(doubleValues);
                break;
            case 5:
                // The producer is invoked again on every iterator() call, and its resulting
                // Iterator is wrapped in a GeneratorIterator.
                otherStringBuilder = new GeneratorIterator((Iterator) ((Producer) this.array).invoke());
                break;
            case 6:
                otherStringBuilder = ((ItemSource) this.array).iterator();
                break;
            default:
                // The default branch covers every kind above 6 as well as negative kinds.
                otherStringBuilder = new SerialDescriptorIterator((SerialDescriptor) this.array, 1);
                break;
        }
        return otherStringBuilder;
    }
}

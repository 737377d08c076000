/*
 * Builds a GrowableIntList holding the given values. It allocates room for all of them, then
 * inserts the array at position i (the list's size at that point), growing capacity first.
 */
package app.ui;

public abstract class IntListFactory {
    public static final int defaultIndex = 0;

    static {
        // Reading this static field makes IntArrays initialize when this class does.
        int[] iArr = IntArrays.values;
    }

    public static final GrowableIntList of(int... iArr) {
        GrowableIntList list = new GrowableIntList(iArr.length);
        int i = list.size;
        // A negative insert position throws IndexOutOfBoundsException, with the index in its
        // message.
        if (i < 0) {
            StringBuilder message = PathShapes.joinWithIndex("Index ", i, " must be in 0..");
            message.append(list.size);
            throw new IndexOutOfBoundsException(message.toString());
        }
        // An empty argument array skips all copying and returns the list as allocated.
        if (iArr.length != 0) {
            list.ensureCapacity(iArr.length + i);
            int[] iArr2 = list.content;
            int i2 = list.size;
            if (i != i2) {
                ArrayUtils.copyInto(iArr.length + i, i, i2, iArr2, iArr2);
            }
            ArrayUtils.copyIntoDefaults(i, 0, 12, iArr, iArr2);
            list.size += iArr.length;
        }
        return list;
    }
}

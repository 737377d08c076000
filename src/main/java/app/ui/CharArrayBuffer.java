/*
 * Growable char buffer: ensureCapacity enlarges the backing array, length counts the chars in use,
 * and build returns a copy trimmed to that count.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class CharArrayBuffer extends ArrayBuffer {

    public char[] buffer;
    public int length;

    @Override
    public Object build() {
        // Copies only the first length chars, so spare capacity never appears in the result.
        Object result = Arrays.copyOf(this.buffer, this.length);
        Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
        return result;
    }

    @Override
    public void ensureCapacity(int capacity) {
        char[] buffer = this.buffer;
        // Grows to double the current length, or to the requested capacity if that is larger. A
        // 10-char buffer asked for 15 becomes 20; asked for 30 it becomes 30.
        if (buffer.length < capacity) {
            int size = buffer.length * 2;
            if (capacity < size) {
                capacity = size;
            }
            Object result = Arrays.copyOf(buffer, capacity);
            Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
            this.buffer = (char[]) result;
        }
    }

    @Override
    public int getPosition() {
        return this.length;
    }
}

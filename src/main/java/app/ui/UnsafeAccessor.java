/*
 * Thin wrapper over sun.misc.Unsafe for raw reads and writes of fields and array elements by
 * offset. The int, long and object accessors and the offset queries delegate directly, while the
 * boolean, byte, float and double accessors are left to subclasses. Getters take the offset before
 * the object, which reverses Unsafe's own order.
 */
package app.ui;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeAccessor {
    public final Unsafe unsafe;

    public UnsafeAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    /**
     * The element offset is the base plus index times scale. For example, base 16 and scale 4 put
     * element 3 at 16 + 3 * 4 = 28.
     */
    public final int arrayBaseOffset(Class cls) {
        return this.unsafe.arrayBaseOffset(cls);
    }

    public final int arrayIndexScale(Class cls) {
        return this.unsafe.arrayIndexScale(cls);
    }

    public abstract boolean getBoolean(long j, Object obj);

    public abstract byte getByte(long j, Object obj);

    public final int getInt(long j, Object obj) {
        return this.unsafe.getInt(obj, j);
    }

    public final long getLong(long j, Object obj) {
        return this.unsafe.getLong(obj, j);
    }

    public final Object getObject(long j, Object obj) {
        return this.unsafe.getObject(obj, j);
    }

    /**
     * The offset is only meaningful with instances of the class that declares the field.
     */
    public final long objectFieldOffset(Field field) {
        return this.unsafe.objectFieldOffset(field);
    }

    /**
     * The argument order here is object, value, offset, unlike putLong, which takes object,
     * offset, value.
     */
    public final void putInt(Object obj, int i, long j) {
        this.unsafe.putInt(obj, j, i);
    }

    public final void putLong(Object obj, long j, long j2) {
        this.unsafe.putLong(obj, j, j2);
    }

    public final void putObject(Object obj, long j, Object obj2) {
        this.unsafe.putObject(obj, j, obj2);
    }

    public abstract void putBoolean(Object obj, long j, boolean z);

    public abstract void putByte(Object obj, long j, byte b);

    public abstract void putDouble(Object obj, long j, double d);

    public abstract void putFloat(Object obj, long j, float f);

    public abstract double getDouble(long j, Object obj);

    public abstract float getFloat(long j, Object obj);
}

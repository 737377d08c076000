/*
 * Abstract base for writing objects to raw addresses or array slots and for reading lists at field
 * offsets. One UnsafeMemoryAccessor and one BufferMemoryAccessor are created at class load.
 */
package app.ui;

import java.util.List;

public abstract class MemoryAccessor {
    public static final UnsafeMemoryAccessor unsafeAccessor;
    public static final BufferMemoryAccessor bufferAccessor;

    public abstract void putObject(long memoryAddress, Object obj);

    public abstract void putObjectAt(Object arrayObject, long arrayIndex, Object object);

    public abstract List getList(long fieldOffset, Object targetObj);

    static {
        unsafeAccessor = new UnsafeMemoryAccessor();
        bufferAccessor = new BufferMemoryAccessor();
    }
}

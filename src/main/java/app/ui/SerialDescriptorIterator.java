/*
 * Read-only iterator that walks a SerialDescriptor by position from first to last. Kind 0 yields
 * i(position) and any other kind yields g(position). Both kinds start index at f() and count it
 * down, and remove always throws.
 */
package app.ui;

import java.util.Iterator;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerialDescriptorIterator implements Iterator, IteratorMarker {
    public final int kind;
    public final SerialDescriptor descriptor;
    public int index;

    public SerialDescriptorIterator(SerialDescriptor serialDescriptor, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.descriptor = serialDescriptor;
                // index holds how many positions remain, and f() is read here once at
                // construction.
                this.index = serialDescriptor.f();
                return;
            default:
                this.descriptor = serialDescriptor;
                this.index = serialDescriptor.f();
                return;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index > 0;
            default:
                return this.index > 0;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                SerialDescriptor serialDescriptor = this.descriptor;
                int i = this.index;
                int i2 = i - 1;
                this.index = i2;
                // The position is f() minus the remaining count before the decrement. With f() = 3
                // the calls return i(0), i(1) and i(2), after which index is 0 and hasNext returns
                // false.
                return serialDescriptor.i(serialDescriptor.f() - i);
            default:
                SerialDescriptor serialDescriptor2 = this.descriptor;
                int i3 = this.index;
                int i4 = i3 - 1;
                this.index = i4;
                return serialDescriptor2.g(serialDescriptor2.f() - i3);
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}

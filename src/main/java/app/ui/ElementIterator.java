/*
 * Forward-only iterator over an ElementList (kind 0, read with valueAt) or an ElementArray (kind
 * 1, read with itemAt). The size is captured at construction, so the iteration bounds do not
 * follow later changes in size.
 */
package app.ui;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator {
    public final int kind;
    public final Object source;
    /**
     * Starts at 0 and counts up to size, never past it.
     */
    public int index;
    public final int size;

    public ElementIterator(ElementArray array) {
        this.kind = 1;
        this.source = array;
        this.size = array.size();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < this.size;
            default:
                return this.index < this.size;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                int i = this.index;
                // index advances only while it is below size; after that, next throws
                // NoSuchElementException.
                if (i < this.size) {
                    this.index = i + 1;
                    return ((ElementList) this.source).valueAt(i);
                }
                throw new NoSuchElementException();
            default:
                int i2 = this.index;
                if (i2 < this.size) {
                    this.index = i2 + 1;
                    return ((ElementArray) this.source).itemAt(i2);
                }
                throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        // Removal is unsupported for both kinds.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Same as the array constructor, but for a list, giving kind 0.
     */
    public ElementIterator(ElementList list) {
        this.kind = 0;
        this.source = list;
        this.size = list.size();
    }
}

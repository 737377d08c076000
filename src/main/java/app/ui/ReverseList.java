/*
 * Reversed view over a FrozenList with no copying: view index i maps to backing index size - 1 -
 * i. Reversing again returns the backing list itself.
 */
package app.ui;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReverseList extends FrozenList {
    public final transient FrozenList list;

    public ReverseList(FrozenList list) {
        this.list = list;
    }

    @Override
    public final boolean contains(Object object) {
        return this.list.contains(object);
    }

    @Override
    public final boolean isPartial() {
        return this.list.isPartial();
    }

    @Override
    public final Object get(int index) {
        AvatarParser.checkElementIndex(index, this.list.size());
        return this.list.get((this.list.size() - 1) - index);
    }

    @Override
    public final int indexOf(Object object) {
        // The first match in reverse order is the last match in the backing list, so lastIndexOf
        // is mirrored here and indexOf below.
        int lastIndex = this.list.lastIndexOf(object);
        if (lastIndex >= 0) {
            return (this.list.size() - 1) - lastIndex;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object object) {
        int index = this.list.indexOf(object);
        if (index >= 0) {
            return (this.list.size() - 1) - index;
        }
        return -1;
    }

    @Override
    public final FrozenList reverse() {
        return this.list;
    }

    @Override
    public final FrozenList subList(int fromIndex, int toIndex) {
        AvatarParser.checkPositionIndexes(fromIndex, toIndex, this.list.size());
        // The range is mirrored, then reversed. With size 5, fromIndex 1 and toIndex 3 take
        // backing indexes 2 to 4 exclusive, and reversing them yields backing 3 then 2.
        return this.list.subList(this.list.size() - toIndex, this.list.size() - fromIndex).reverse();
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.list.size();
    }
}

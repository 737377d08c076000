/*
 * A read-only ListIterator over a view's list, starting at the given index. Both constructors
 * behave the same, because every switch has only a default branch. Navigation calls go to the
 * wrapped iterator and cast each element to String, so a non-String element throws
 * ClassCastException. add, set and remove always throw UnsupportedOperationException.
 */
package app.core;

import java.util.ListIterator;

public final class ListIteratorAdapter implements ListIterator {

    public final int kind;
    public final ListIterator delegate;

    public ListIteratorAdapter(StringListView view, int i) {
        kind = 0;
        delegate = view.list.listIterator(i);
    }

    @Override
    public final void add(Object obj) {
        // The argument is cast first, so a non-String argument throws ClassCastException instead
        // of UnsupportedOperationException.
        String str = (String) obj;
        switch (kind) {

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {

            default:
                return delegate.hasNext();
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (kind) {

            default:
                return delegate.hasPrevious();
        }
    }

    @Override
    public final Object next() {
        switch (kind) {

            default:
                return (String) delegate.next();
        }
    }

    @Override
    public final int nextIndex() {
        switch (kind) {

            default:
                return delegate.nextIndex();
        }
    }

    @Override
    public final Object previous() {
        switch (kind) {

            default:
                return (String) delegate.previous();
        }
    }

    @Override
    public final int previousIndex() {
        switch (kind) {

            default:
                return delegate.previousIndex();
        }
    }

    @Override
    public final void remove() {
        switch (kind) {

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void set(Object obj) {
        String str = (String) obj;
        switch (kind) {

            default:
                throw new UnsupportedOperationException();
        }
    }

    public ListIteratorAdapter(StringArrayView view, int i) {
        kind = 1;
        this.delegate = view.list.listIterator(i);
    }
}

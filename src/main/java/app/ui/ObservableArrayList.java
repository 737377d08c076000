/*
 * An ArrayList that reports each structural change to registered observers. After the underlying
 * change succeeds, it dispatches an event code and an index range through ListChangeCallbacks.
 * Code 2 marks insertions, 4 removals and 1 a replaced element, always with the start index and
 * count of the items affected. The listener field is transient, so after deserialization it is
 * null until addOnListChangedCallback creates a new one, and every dispatch checks for that null.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ObservableArrayList extends ArrayList implements ListItem {
    private transient ListChangeCallbacks mListeners = new ListChangeCallbacks();

    public ObservableArrayList() {
    }

    @Override // java.util.AbstractList, java.util.List, java.util.ArrayList
    public void add(int index, Object newElement) {
        super.add(index, newElement);
        // Notification comes after the insert, so observers see the new element in place. If
        // super.add throws, nothing is dispatched.
        notifyRangeInserted(index, 1);
    }

    @Override // java.util.AbstractList, java.util.List, java.util.AbstractCollection, java.util.ArrayList
    public boolean add(Object newValue) {
        super.add(newValue);
        // The appended element sits at the old end, so the range is (size - 1, 1); adding to a
        // list of 3 reports (3, 1).
        notifyRangeInserted(size() - 1, 1);
        return true;
    }

    @Override // java.util.AbstractList, java.util.List, java.util.AbstractCollection, java.util.Collection, java.util.ArrayList
    public boolean addAll(Collection collection) {
        // Holds the size before the add, which is the index where the appended items start. Five
        // items plus three more report (5, 3).
        int numItemsAdded = size();
        boolean added = super.addAll(collection);
        if (added) {
            notifyRangeInserted(numItemsAdded, size() - numItemsAdded);
        }
        return added;
    }

    @Override // java.util.AbstractList, java.util.List, java.util.ArrayList
    public boolean addAll(int index, Collection collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            // Reports collection.size() as the count. Nothing is dispatched when super.addAll
            // returns false, which for ArrayList happens when the collection is empty.
            notifyRangeInserted(index, collection.size());
        }
        return added;
    }

    @Override
    public void addOnListChangedCallback(ListObserver listObserver) {
        // Created here on demand because the transient field is null after deserialization.
        if (mListeners == null) {
            mListeners = new ListChangeCallbacks();
        }
        mListeners.add(listObserver);
    }

    @Override // java.util.AbstractCollection, java.util.ArrayList
    public void clear() {
        int oldSize = size();
        super.clear();
        // Clearing a list that is already empty sends no event. Otherwise a single removal of (0,
        // oldSize) is sent.
        if (oldSize != 0) {
            ListChangeCallbacks listenerCallbackList = mListeners;
            if (listenerCallbackList != null) {
                listenerCallbackList.dispatch(this, 4, ListChangeCallbacks.range(0, oldSize));
            }
        }
    }

    public final void notifyRangeInserted(int start, int count) {
        ListChangeCallbacks callbacks = mListeners;
        if (callbacks != null) {
            callbacks.dispatch(this, 2, ListChangeCallbacks.range(start, count));
        }
    }

    @Override // java.util.AbstractList, java.util.List, java.util.ArrayList
    public Object remove(int index) {
        Object old = super.remove(index);
        ListChangeCallbacks listenerCallbackList = mListeners;
        if (listenerCallbackList != null) {
            listenerCallbackList.dispatch(this, 4, ListChangeCallbacks.range(index, 1));
        }
        return old;
    }

    @Override
    public void removeOnListChangedCallback(ListObserver listObserver) {
        ListChangeCallbacks listenerCallbackList = mListeners;
        if (listenerCallbackList != null) {
            listenerCallbackList.remove(listObserver);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.ArrayList
    public boolean remove(Object o) {
        // Removes only the first element that equals o, found by indexOf. It goes through
        // remove(int), so the removal event is dispatched there and not here.
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override // java.util.AbstractList, java.util.ArrayList
    public void removeRange(int start, int end) {
        super.removeRange(start, end);
        // The count is end - start, so removeRange(2, 5) reports (2, 3).
        int numRemoved = end - start;
        ListChangeCallbacks listenerCallbackList = mListeners;
        if (listenerCallbackList != null) {
            listenerCallbackList.dispatch(this, 4, ListChangeCallbacks.range(start, numRemoved));
        }
    }

    @Override // java.util.AbstractList, java.util.List, java.util.ArrayList
    public Object set(int index, Object newValue) {
        Object old = super.set(index, newValue);
        ListChangeCallbacks listenerCallbackList = mListeners;
        if (listenerCallbackList != null) {
            // set leaves the size unchanged, so it reports a change to one item rather than an
            // insert and a removal.
            listenerCallbackList.dispatch(this, 1, ListChangeCallbacks.range(index, 1));
        }
        return old;
    }
}

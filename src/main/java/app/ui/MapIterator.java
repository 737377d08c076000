/*
 * Iterates an EventBuilder's slots, returning entries for variant 0, keys for 1 and values for any
 * other. Each next() first checks the map's modCount against the snapshot taken at construction.
 * It then returns the slot at index, records it in lastIndex and calls initNext to move on.
 * NoSuchElementException is thrown once index reaches the map's length.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator extends BaseView implements Iterator, IteratorMarker {
    public final int variant;

    public MapIterator(EventBuilder eventBuilder, int i) {
        super();
        this.variant = i;
        Intrinsics.checkNotNullParameter(eventBuilder, "map");
        this.map = eventBuilder;
        // A lastIndex of -1 means next has not returned anything yet.
        this.lastIndex = -1;
        // Snapshotting modCount lets checkForComodification detect changes made to the map outside
        // this iterator.
        this.expectedModCount = eventBuilder.modCount;
        initNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.variant) {
            case 0:
                checkForComodification();
                int i = this.index;
                EventBuilder eventBuilder = (EventBuilder) this.map;
                if (i < eventBuilder.length) {
                    this.index = i + 1;
                    this.lastIndex = i;
                    // The entry is a view tied to the map and the slot number rather than a copied
                    // key/value pair.
                    EventEntry eventEntry = new EventEntry(eventBuilder, i);
                    initNext();
                    return eventEntry;
                }
                throw new NoSuchElementException();
            case 1:
                checkForComodification();
                int i2 = this.index;
                EventBuilder eventBuilder2 = (EventBuilder) this.map;
                if (i2 < eventBuilder2.length) {
                    this.index = i2 + 1;
                    this.lastIndex = i2;
                    Object obj = eventBuilder2.keys[i2];
                    initNext();
                    return obj;
                }
                throw new NoSuchElementException();
            default:
                checkForComodification();
                int i3 = this.index;
                EventBuilder eventBuilder3 = (EventBuilder) this.map;
                if (i3 < eventBuilder3.length) {
                    this.index = i3 + 1;
                    this.lastIndex = i3;
                    Object[] objArr = eventBuilder3.values;
                    Intrinsics.checkNotNull(objArr);
                    // The values array can be null on the map itself, and checkNotNull throws on
                    // null here instead of failing later.
                    Object obj2 = objArr[this.lastIndex];
                    initNext();
                    return obj2;
                }
                throw new NoSuchElementException();
        }
    }
}

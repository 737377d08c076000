/*
 * Entry-set view over an ImmutableMapBase that reports a stored size and answers membership by
 * looking the key up in the backing map. Listing and copying go through an ImmutableEntryList,
 * which is built lazily on first use and cached in cachedList. copyInto and listIterator share
 * that cached list.
 */
package app.ui;

import java.util.Map;

public final class EntryMap extends ImmutableSetBase {
    public final transient ImmutableMapBase map;
    public final transient Object[] entries;
    public final transient int unused;
    public final transient int size;

    public EntryMap(ImmutableMapBase map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.unused = 0;
        this.size = size;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int copyInto(Object[] array) {
        ImmutableList immutableList = this.cachedList;
        // The list is built on the first call and reused afterwards, here and in listIterator.
        if (immutableList == null) {
            immutableList = createEntrySet();
            this.cachedList = immutableList;
        }
        return immutableList.copyInto(array);
    }

    @Override
    public final boolean contains(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // An entry matches only when its value is non-null and equals the map's value for its key,
        // so entries with null values never match.
        if (value == null || !value.equals(this.map.get(key))) {
            return false;
        }
        return true;
    }

    @Override
    public final UnmodifiableListIterator listIterator() {
        ImmutableList immutableList = this.cachedList;
        if (immutableList == null) {
            immutableList = createEntrySet();
            this.cachedList = immutableList;
        }
        return immutableList.listIterator(0);
    }

    public final ImmutableList createEntrySet() {
        return new ImmutableEntryList(this);
    }
}

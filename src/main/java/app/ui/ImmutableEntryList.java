/*
 * Read-only list view over an EntryMap's flat entries array; element i is built on demand as an
 * immutable key-value entry.
 */
package app.ui;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends ImmutableListBase {
    public final EntryMap backing;

    public ImmutableEntryList(EntryMap entryMap) {
        this.backing = entryMap;
    }

    @Override
    public final Object get(int i) {
        EntryMap entryMap = this.backing;
        AvatarParser.checkElementIndex(i, entryMap.size);
        // Pair i sits in slots 2i and 2i+1. keyOffset picks the key's slot and keyOffset XOR 1
        // picks the value's, so offset 1 at i=2 reads the key from 5 and the value from 4.
        int base = 2 * i;
        int keyOffset = entryMap.keyOffset;
        Object[] entries = entryMap.entries;
        Object key = entries[base + keyOffset];
        // A null key or value in a slot throws NullPointerException instead of producing an entry.
        Objects.requireNonNull(key);
        Object obj = entries[base + (keyOffset ^ 1)];
        Objects.requireNonNull(obj);
        return new AbstractMap.SimpleImmutableEntry(key, obj);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.backing.size;
    }
}

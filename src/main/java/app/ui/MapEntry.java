/*
 * Map.Entry view over a CompactArrayMap that keeps its key and a cached array index. When
 * delegateOrNull returns a map, reads and writes go straight to it. Otherwise they call
 * refreshIndex first and then use the refreshed index into valueArray, so the entry still works
 * after the arrays shift.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class MapEntry implements Map.Entry {

    public final CompactArrayMap map;
    public final Object key;
    /**
     * Position of the key in keyArray; -1 is treated as the key being absent.
     */
    public int index;

    public MapEntry(CompactArrayMap map, int index) {
        this.map = map;
        Object obj = CompactArrayMap.SENTINEL;
        // The key is captured once; an index outside keyArray throws here.
        this.key = map.keyArray()[index];
        this.index = index;
    }

    // re-locates the key when the backing arrays were changed since the entry was created
    public final void refreshIndex() {
        int i = this.index;
        Object obj = this.key;
        CompactArrayMap map = this.map;
        // The cached index is kept only if it is not -1, still below size, and still holds an
        // equal key; otherwise indexOf searches again. For example, index 3 in a map now of size 3
        // triggers a new search.
        if (i == -1 || i >= map.size() || !Intrinsics.areEqual(obj, map.keyArray()[this.index])) {
            Object sentinel = CompactArrayMap.SENTINEL;
            this.index = map.indexOf(obj);
        }
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // Equal to any Map.Entry with equal key and value, compared null-safely.
            if (Intrinsics.areEqual(getKey(), entry.getKey()) && Intrinsics.areEqual(getValue(), entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        CompactArrayMap map = this.map;
        Map delegate = map.delegateOrNull();
        if (delegate != null) {
            return delegate.get(this.key);
        }
        refreshIndex();
        int i = this.index;
        // If the key is no longer in the map, the entry reads as null instead of throwing.
        if (i == -1) {
            return null;
        }
        return map.valueArray()[i];
    }

    public final int hashCode() {
        int i;
        Object key2 = getKey();
        Object value = getValue();
        int i2 = 0;
        if (key2 == null) {
            i = 0;
        } else {
            i = key2.hashCode();
        }
        if (value != null) {
            i2 = value.hashCode();
        }
        // The key hash XORed with the value hash, with null counting as 0; for example 5 ^ 3 = 6.
        return i ^ i2;
    }

    public final Object setValue(Object obj) {
        CompactArrayMap map = this.map;
        Map delegate = map.delegateOrNull();
        Object key = this.key;
        if (delegate != null) {
            return delegate.put(key, obj);
        }
        refreshIndex();
        int i = this.index;
        // If the key was removed, setting a value puts it back into the map and reports null as
        // the old value.
        if (i == -1) {
            map.put(key, obj);
            return null;
        }
        Object oldValue = map.valueArray()[i];
        map.valueArray()[this.index] = obj;
        return oldValue;
    }

    public final String toString() {
        String valueOf = String.valueOf(getKey());
        String valueOf2 = String.valueOf(getValue());
        // Capacity covers both texts plus the "=" separator.
        StringBuilder sb = new StringBuilder(valueOf2.length() + valueOf.length() + 1);
        sb.append(valueOf);
        sb.append("=");
        sb.append(valueOf2);
        return sb.toString();
    }
}

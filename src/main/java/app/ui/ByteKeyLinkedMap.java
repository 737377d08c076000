/*
 * Insertion-ordered map that can be frozen: every mutator calls checkMutable first and throws
 * UnsupportedOperationException while mutable is false, and put and putAll reject null keys and
 * values. equals and hashCode compare byte[] values by content instead of identity. EMPTY is a
 * shared frozen instance, and mutableCopy gives callers an editable copy.
 */
package app.ui;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ByteKeyLinkedMap extends LinkedHashMap {
    /**
     * Only the no-argument constructor sets this true; the copy constructor leaves it false, so
     * copies start frozen.
     */
    public boolean mutable;
    
    public ByteKeyLinkedMap() {
        this.mutable = true;
    }
    
    public ByteKeyLinkedMap(Map initialContents) {
        super(initialContents);
    }

    /**
     * Arrays are hashed from their contents, seeded with the length and folded with multiplier 31;
     * for {1, 2} that is 2, then 63, then 1955. A result of 0, as for an empty array, becomes 1.
     * Other objects use hashCode, and NonHashable values are refused.
     */
    public static int hashValue(Object key) {
        if (key instanceof byte[]) {
            byte[] byteKey = (byte[]) key;
            
            Charset utf = CharsetHolder.UTF_8;
            int length = byteKey.length;
            int hash = length;
            for(int i = 0; i <
 length; i++) {
                hash = (hash * 31) + byteKey[i];
            }
            
            return (hash == 0) ? 1 : hash;
        } else {
            if (!(key instanceof NonHashable)) {
                return key.hashCode();
            }
            throw new UnsupportedOperationException();
        }
    }
    
    public final void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    /**
     * Works on frozen maps too, including EMPTY; the returned map is mutable on both paths.
     */
    public final ByteKeyLinkedMap mutableCopy() {
        if (isEmpty()) {
            return new ByteKeyLinkedMap();
        } else {
            ByteKeyLinkedMap newMap = new ByteKeyLinkedMap(this);
            newMap.mutable = true;
            return newMap;
        }
    }

    @Override
    public final Set entrySet() {
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean fromEntrySet;
        if (!(obj instanceof Map)) {
            return false;
        } else {
            Map map = (Map) obj;
            // Maps of different size are unequal without looking at entries, and the same instance
            // is always equal.
            if ((this != map) && (size() != map.size())) {
                fromEntrySet = false;
            } else if (this == map) {
                fromEntrySet = true;
            } else {
                Iterator iter = entrySet().iterator();
                Map.Entry entry ;
                while (true) {
                    if (!iter.hasNext()) {
                        return true;
                    }
                    entry = (Map.Entry) iter.next();
                    if (!map.containsKey(entry.getKey())) {
                        break;
                    }
                    Object v = entry.getValue();
                    Object o = map.get(entry.getKey());
                    // byte[] values match by content; any other value is compared with equals.
                    if (v instanceof byte[] && o instanceof byte[]) {
                        if (!Arrays.equals((byte[]) v, (byte[]) o)) {
                            break;
                        }
                    } else if (!v.equals(o)) {
                        break;
                    }
                }
                fromEntrySet = false;
            }
        }
        return (fromEntrySet);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Set<Map.Entry> set = entrySet();
        for (Map.Entry entry : set) {
            // Summing key-XOR-value hashes makes the result independent of entry order, as equals
            // is.
            int entryHash = hashValue(entry.getKey()) ^ hashValue(entry.getValue());
            hash = hash + entryHash;
        }
        
        return hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset utf = CharsetHolder.UTF_8;
        // getClass() on a null key or value throws NullPointerException before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every key and value is checked before super.putAll runs, so a null anywhere leaves this
        // map unchanged.
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            
            Charset utf = CharsetHolder.UTF_8;
            key.getClass();
            Object value = map.get(key);
                        
            value.getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    public static final ByteKeyLinkedMap EMPTY = new ByteKeyLinkedMap();

    static {
        // Frozen right after construction, so every mutator called on EMPTY throws.
        EMPTY.mutable = false;
    }
}

/*
 * Read-only map that keeps each key at an even index of one array and its value at the next odd
 * index. get compares directly when there is exactly one entry, and otherwise probes a separate
 * table whose slots hold array indexes of keys. That table is stored as a plain Object, and get
 * accepts it as byte[], short[] or int[], each with its own all-ones empty marker. size reports
 * the stored entry count.
 */
package app.ui;

import java.util.Objects;

public final class ArrayImmutableMap extends ImmutableMapBase {

    private static final long serialVersionUID = 0;
    /**
     * Has entryCount 0 and a null table, so get walks past the single-entry branch, finds no table
     * and returns null for every key.
     */
    public static final ArrayImmutableMap EMPTY = new ArrayImmutableMap(new Object[0], 0, null);
    /**
     * The value of the key at index n sits at n ^ 1. For example, a key at 4 has its value at 5,
     * since 4 ^ 1 = 5.
     */
    public final transient Object[] alternatingKeysAndValues;
    /**
     * Returned by size; the value 1 makes get skip the table and compare against the first key
     * directly.
     */
    public final transient int entryCount;
    /**
     * Probe table read by get only when entryCount is not 1; a null table makes every lookup miss.
     */
    public final transient Object table;

    public ArrayImmutableMap(Object[] alternatingKeysAndValues, int entryCount, Object obj) {
        this.table = obj;
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.entryCount = entryCount;
    }

    @Override
    public final Object get(Object key) {
        Object result = null;
        boolean found = false;

        Object[] entries = this.alternatingKeysAndValues;
        if (key != null) {
            int size = this.entryCount;
            // With exactly one entry the table is not read; the key at index 0 is compared and its
            // value is taken from index 1.
            if (size == 1) {
                Object entryKey = entries[0];
                // A null key or null value stored in the single entry causes a
                // NullPointerException here instead of a null result.
                Objects.requireNonNull(entryKey);
                if (entryKey.equals(key)) {
                    result = entries[1];
                    Objects.requireNonNull(result);
                    found = true;
                }
            } else {
                // open-addressed hash table of key indexes; an all-ones slot marks the end of a probe
                Object table = this.table;
                if (table != null) {
                    if (table instanceof byte[]) {
                        byte[] table2 = (byte[]) table;
                        // length - 1 is used as a bit mask, which reaches every slot only when the
                        // table length is a power of two.
                        int index = table2.length - 1;
                        // The hash from CoreUtils.smear picks the first slot; the mask then keeps
                        // it inside the table.
                        int hash = CoreUtils.smear(key.hashCode());
                        while (true) {
                            int i = hash & index;
                            // & 255 reads the signed byte as 0 to 255, so byte -1 becomes 255, the
                            // empty marker, and byte -128 becomes index 128.
                            int num = table2[i] & 255;
                            if (num == 255) {
                                break;
                            } else if (key.equals(entries[num])) {
                                result = entries[num ^ 1];
                                found = true;
                                break;
                            } else {
                                // Linear probing moves to the next slot, and the mask wraps it
                                // back to the start. With 8 slots, slot 7 moves on to 8 & 7 = 0.
                                // The loop ends only on a match or an empty slot, so the table
                                // must hold at least one empty slot.
                                hash = i + 1;
                            }
                        }
                    } else {
                        if (table instanceof short[]) {
                            short[] table3 = (short[]) table;
                            int index2 = table3.length - 1;
                            int hash2 = CoreUtils.smear(key.hashCode());
                            while (true) {
                                int i2 = hash2 & index2;
                                // Same probe with 16-bit slots: & 65535 makes each slot unsigned,
                                // and 65535 is the empty marker.
                                int num2 = table3[i2] & 65535;
                                if (num2 == 65535) {
                                    break;
                                } else if (key.equals(entries[num2])) {
                                    result = entries[num2 ^ 1];
                                    found = true;
                                    break;
                                } else {
                                    hash2 = i2 + 1;
                                }
                            }
                        } else {
                            // Any other non-null table is treated as int[]; its slots are signed
                            // and -1 marks an empty one.
                            int[] table4 = (int[]) table;
                            int index3 = table4.length - 1;
                            int hash3 = CoreUtils.smear(key.hashCode());
                            while (true) {
                                int i3 = hash3 & index3;
                                int num3 = table4[i3];
                                if (num3 == -1) {
                                    break;
                                } else if (key.equals(entries[num3])) {
                                    result = entries[num3 ^ 1];
                                    found = true;
                                    break;
                                } else {
                                    hash3 = i3 + 1;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!found) {
            return null;
        }
        return result;
    }

    @Override
    public int size() {
        return this.entryCount;
    }
}

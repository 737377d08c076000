/*
 * Maps primitive long keys to object values in an open-addressing table. Each slot has a control
 * byte, packed eight to a long in controlBytes, and the keys and values arrays are parallel to it.
 * A control byte below 128 marks a full slot and holds seven hash bits. The lookups use those bits
 * to test eight slots at once with word-wide bit tricks before they compare keys. toString,
 * hashCode and equals walk the control words group by group and visit only full slots, and equals
 * calls get and containsKey on the other map.
 */
package app.ui;

public abstract class LongObjectMap {

    /**
     * Indexed by slot number; an entry here counts only while that slot's control byte marks it
     * full.
     */
    public long[] keys;
    public Object[] values;
    /**
     * Slot s uses byte s & 7 of long s >> 3, lowest byte first, as the scans below show by
     * shifting j right one byte per slot.
     */
    public long[] controlBytes;
    /**
     * Number of stored entries; toString uses it to place separators and equals compares it before
     * any entry.
     */
    public int size;
    /**
     * ANDed with every probe position so that probing wraps around the slot range.
     */
    public int capacityMask;

    @Override
    public final String toString() {
        // An empty map returns "{}" without touching the arrays.
        if (this.size == 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        long[] keys = this.keys;
        Object[] values = this.values;
        long[] controlBytes = this.controlBytes;
        // Index of the last group to scan; the final long of controlBytes is never visited as a
        // group.
        int length = controlBytes.length - 2;
        if (length >= 0) {
            int i2 = 0;
            int i3 = 0;
            while (true) {
                long j = controlBytes[i2];
                // Skip groups in which every slot is empty or deleted.
                if (((~j << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                    // The last group holds only seven slots.
                    int i4 = 8 - ((~(i2 - length)) >>> 31);
                    for (int i5 = 0; i5 < i4; i5++) {
                        // A clear top bit marks a full slot; the low byte of j is the current slot
                        // because j moves right by a byte after each one.
                        if (((255 & j) < 128 ? 1 : 0) != 0) {
                            int i6 = (i2 << 3) + i5;
                            long j2 = keys[i6];
                            Object v = values[i6];
                            sb.append(j2);
                            sb.append("=");
                            // A map holding itself as a value prints "(this)" instead of recursing
                            // into its own toString.
                            if (v == this) {
                                v = "(this)";
                            }
                            sb.append((Object) v);
                            i3++;
                            // i3 counts printed entries, so no separator follows the last one,
                            // e.g. size 2 gives "{1=a, 2=b}".
                            if (i3 < this.size) {
                                sb.append(", ");
                            }
                        }
                        j >>= 8;
                    }
                    if (i4 != 8) {
                        break;
                    }
                }
                if (i2 == length) {
                    break;
                }
                i2++;
            }
        }
        sb.append('}');
        String sb2 = sb.toString();
        return sb2;
    }

    @Override
    public final int hashCode() {
        long[] keys = this.keys;
        Object[] values = this.values;
        long[] controlBytes = this.controlBytes;
        int i = 0;
        int length = controlBytes.length - 2;
        if (length >= 0) {
            int i2 = 0;
            i = 0;
            while (true) {
                long j = controlBytes[i2];
                if (((~j << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                    int i3 = 8 - ((~(i2 - length)) >>> 31);
                    for (int i4 = 0; i4 < i3; i4++) {
                        if (((255 & j) < 128 ? 1 : 0) != 0) {
                            int i5 = (i2 << 3) + i4;
                            long j2 = keys[i5];
                            Object v2 = values[i5];
                            // Each entry adds its key hash XOR its value hash, with 0 for a null
                            // value. Addition makes the sum independent of slot order, so equal
                            // maps with different layouts hash alike.
                            int hashCode = Long.hashCode(j2);
                            i += (v2 != null ? v2.hashCode() : 0) ^ hashCode;
                        }
                        j >>= 8;
                    }
                    if (i3 != 8) {
                        break;
                    }
                }
                if (i2 == length) {
                    break;
                }
                i2++;
            }
        }
        return i;
    }

    public final boolean containsKey(long key) {
        // The key hash is multiplied and then XORed with itself shifted left 16 to spread its
        // bits. Bits 7 and up pick the starting slot, and the low seven bits form the tag compared
        // against control bytes.
        int hashCode = Long.hashCode(key) * -862048943;
        int i = hashCode ^ (hashCode << 16);
        // Multiplying by a word with 1 in every byte copies the 7-bit tag into all eight bytes,
        // e.g. tag 0x2A gives 0x2A2A2A2A2A2A2A2A.
        long h2Broadcast = (i & 0x7f) * 72340172838076673L;
        int i2 = i >>> 7;
        int i3 = this.capacityMask & i2;
        int i4 = 0;
        while (true) {
            long[] control = this.controlBytes;
            int groupIndex = i3 >> 3;
            // shift is the bit offset of slot i3 inside its long. Slot 13, for example, gives
            // group 1 and shift 40, so the load takes the top three bytes of control[1] and the
            // low five of control[2]. When shift is 0 the mask term zeroes the upper part, because
            // Java treats a shift by 64 as a shift by 0.
            int shift = (i3 & 7) << 3;
            // Load the eight control bytes starting at slot i3.
            long j = ((control[groupIndex + 1] << (64 - shift)) & (-(long) shift >> 63)) | (control[groupIndex] >>> shift);
            // XOR turns each byte whose tag matches into zero. The loop then sets the top bit of
            // the zero bytes, may also flag a few bytes that do not match, and relies on the key
            // comparison to reject them.
            long j2 = j ^ h2Broadcast;
            for (long j3 = (j2 - 72340172838076673L) & (~j2) & (-9187201950435737472L); j3 != 0; j3 &= j3 - 1) {
                // A flagged bit's byte position, added to i3 and wrapped by the mask, gives the
                // candidate slot; j3 &= j3 - 1 then drops that bit.
                int index = ((Long.numberOfTrailingZeros(j3) >> 3) + i3) & this.capacityMask;
                if (this.keys[index] == key) {
                    return true;
                }
            }
            // An empty slot in the group ends the search.
            if ((j & (~j << 6) & (-9187201950435737472L)) != 0) {
                // A byte counts as empty when its top bit is set and bit 1 is clear; other
                // non-full bytes let the probe go on.
                return false;
            }
            // The step grows by eight each round, so the start moves by 8, 16, 24 slots, e.g. 5,
            // 13, 29, 53 with a mask of 63.
            i4 += 8;
            i3 = this.capacityMask & (i3 + i4);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any LongObjectMap subclass can compare equal, since only size and entries are checked.
        if (!(other instanceof LongObjectMap)) {
            return false;
        }
        LongObjectMap longObjectMap = (LongObjectMap) other;
        if (longObjectMap.size != this.size) {
            return false;
        }
        long[] keys = this.keys;
        Object[] values = this.values;
        long[] controlBytes = this.controlBytes;
        int length = controlBytes.length - 2;
        if (length >= 0) {
            int i = 0;
            while (true) {
                long j = controlBytes[i];
                if (((~j << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                    int i2 = 8 - ((~(i - length)) >>> 31);
                    for (int i3 = 0; i3 < i2; i3++) {
                        if ((255 & j) < 128) {
                            int i4 = (i << 3) + i3;
                            long j2 = keys[i4];
                            Object v = values[i4];
                            // get returns null both for a stored null and for a missing key, so a
                            // null value also needs containsKey to confirm that the key exists.
                            if (v == null) {
                                if (longObjectMap.get(j2) != null) {
                                    return false;
                                }
                                if (!longObjectMap.containsKey(j2)) {
                                    return false;
                                }
                            } else {
                                if (!v.equals(longObjectMap.get(j2))) {
                                    return false;
                                }
                            }
                        }
                        j >>= 8;
                    }
                    // Reaching the end of the short final group with no mismatch means every entry
                    // of this map was found with an equal value in the other, and the sizes
                    // already match.
                    if (i2 != 8) {
                        return true;
                    }
                }
                if (i == length) {
                    return true;
                }
                i++;
            }
        } else {
            // With fewer than two control longs there are no groups to scan, so equal sizes
            // suffice.
            return true;
        }
    }

    /**
     * Uses the same probe as containsKey but returns the value at the matching slot; a missing key
     * yields null, the same result as a stored null.
     */
    public final Object get(long key) {
        int hashCode = Long.hashCode(key) * -862048943;
        int i = hashCode ^ (hashCode << 16);
        long h2Broadcast = (i & 0x7f) * 72340172838076673L;
        int i2 = 0;
        int i3 = this.capacityMask & (i >>> 7);
        while (true) {
            long[] control = this.controlBytes;
            int i4 = i3 >> 3;
            int shift = (i3 & 7) << 3;
            long j = ((control[i4 + 1] << (64 - shift)) & (-(long) shift >> 63)) | (control[i4] >>> shift);
            long j2 = j ^ h2Broadcast;
            for (long j4 = (j2 - 72340172838076673L) & (~j2) & (-9187201950435737472L); j4 != 0; j4 &= j4 - 1) {
                int index = ((Long.numberOfTrailingZeros(j4) >> 3) + i3) & this.capacityMask;
                if (this.keys[index] == key) {
                    return this.values[index];
                }
            }
            if ((j & (~j << 6) & (-9187201950435737472L)) != 0) {
                return null;
            }
            i2 += 8;
            i3 = this.capacityMask & (i3 + i2);
        }
    }

    /**
     * Repeats the probe of containsKey step for step.
     */
    public final boolean hasKey(long key) {
        int hashCode = Long.hashCode(key) * -862048943;
        int i = hashCode ^ (hashCode << 16);
        long h2Broadcast = (i & 0x7f) * 72340172838076673L;
        int i2 = i >>> 7;
        int i3 = this.capacityMask & i2;
        int i4 = 0;
        while (true) {
            long[] control = this.controlBytes;
            int groupIndex = i3 >> 3;
            int shift = (i3 & 7) << 3;
            long j = ((control[groupIndex + 1] << (64 - shift)) & (-(long) shift >> 63)) | (control[groupIndex] >>> shift);
            long j2 = j ^ h2Broadcast;
            for (long j3 = (j2 - 72340172838076673L) & (~j2) & (-9187201950435737472L); j3 != 0; j3 &= j3 - 1) {
                int index = ((Long.numberOfTrailingZeros(j3) >> 3) + i3) & this.capacityMask;
                if (this.keys[index] == key) {
                    return true;
                }
            }
            if ((j & (~j << 6) & (-9187201950435737472L)) != 0) {
                return false;
            }
            i4 += 8;
            i3 = this.capacityMask & (i3 + i4);
        }
    }
}

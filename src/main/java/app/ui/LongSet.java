/*
 * Open-addressing hash set of primitive longs. It keeps one control byte per slot, packed eight to
 * a long, beside a parallel slots array. A full slot's byte holds the low 7 bits of the spread
 * hash with its high bit clear, so a lookup scans eight bytes at once and compares only the values
 * whose byte matches. contains and findInsertSlot read groups and probe in the same way, allocate
 * builds empty tables, and resize reinserts every full slot through findInsertSlot. equals,
 * hashCode and toString walk the control words and visit only slots whose byte is below 128.
 */
package app.ui;

public final class LongSet {
    /**
     * Serves both as the slot count and as the AND mask that wraps probe positions back into the
     * table.
     */
    public int capacity;
    public int size;
    /**
     * Set in allocate to maxLoad(capacity) minus the current size.
     */
    public int growthLeft;
    /**
     * Slot n's control byte sits at bit offset (n & 7) * 8 of word n >> 3.
     */
    public long[] control = CapacityMath.EMPTY;
    public long[] slots = EmptyLongs.EMPTY;

    /**
     * Negative sizes are rejected, and zero is accepted and passed through tableSizeFor.
     */
    public LongSet(int i) {
        if (!(i >= 0)) {
            throw new IllegalArgumentException("Capacity must be a positive value.".toString());
        }
        allocate(CapacityMath.tableSizeFor(i));
    }

    public final boolean contains(long j) {
        // Spread the hash: the low 7 bits are stored in the control byte, the rest picks the probe start.
        int hash = Long.hashCode(j) * -862048943;
        // XOR with the value shifted left by 16 mixes low bits upward before the hash is split
        // into h2 and the probe start.
        int spread = hash ^ hash << 16;
        int h2 = spread & 0x7f;
        int capacity = this.capacity;
        // The probe start comes from the bits above the 7 kept for h2, masked by capacity so that
        // it stays inside the table.
        int probe = spread >>> 7 & capacity;
        boolean found = false;
        int step = 0;
        while (true) {
            // Read 8 control bytes starting at the probe position.
            long[] control = this.control;
            int index = probe >> 3;
            int shift = (probe & 7) << 3;
            long low = control[index] >>> shift;
            // Java uses only the low 6 bits of a long shift count, so when shift is 0 the shift by
            // 64 is a shift by 0. The mask -shift >> 63 is zero in that case and drops the next
            // word, and is all ones otherwise. For example, probe 10 gives index 1 and shift 16,
            // and the group holds bytes 10 to 17.
            long group = control[index + 1] << 64 - shift & -(long) shift >> 63 | low;
            long matches = h2 * 72340172838076673L ^ group;
            // Flags candidate bytes that may equal h2. Each candidate is confirmed only by
            // comparing slots[slot] with j below, so a spurious flag costs one extra comparison.
            long bits = ~matches & matches - 72340172838076673L & 0x8080808080808080L;
            while (true) {
                int slot;
                if (bits != 0L) {
                    // The lowest flagged byte gives the offset within the group, which is added to
                    // probe and wrapped by capacity.
                    slot = (Long.numberOfTrailingZeros(bits) >> 3) + probe & capacity;
                    if (slots[slot] != j) {
                        // Clears the lowest flag so the next candidate in the same group is tried.
                        bits &= bits - 1L;
                        continue;
                    }
                } else {
                    // No empty byte in this group: keep probing.
                    if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                        // step grows by 8 on each round, so successive groups start 8, 24, 48 and
                        // so on bytes after the first probe.
                        step += 8;
                        probe = probe + step & capacity;
                        break;
                    }
                    // An empty byte ends the probe chain, so j cannot lie further along it and the
                    // search reports no slot.
                    slot = -1;
                }
                return slot >= 0 ? true : found;
            }
        }
    }

    /**
     * Returns the first slot on the probe sequence from i whose control byte has its high bit set
     * and its low bit clear. The loop ends only when such a byte is reached, so the table must
     * have room.
     */
    public final int findInsertSlot(int i) {
        int capacity = this.capacity;
        int probe = i & capacity;
        int step = 0;
        while (true) {
            long[] control = this.control;
            int index = probe >> 3;
            int shift = (probe & 7) << 3;
            long low = control[index] >>> shift;
            long group = control[index + 1] << 64 - shift & -(long) shift >> 63 | low;
            long free = group & ~group << 7 & 0x8080808080808080L;
            if (free != 0L) {
                // For example, a free flag in byte 3 of the group at probe 13 with capacity 15
                // gives (13 + 3) & 15 = 0.
                return probe + (Long.numberOfTrailingZeros(free) >> 3) & capacity;
            }
            step += 8;
            probe = probe + step & capacity;
        }
    }

    /**
     * Replaces both arrays with empty ones sized for at least i slots, which discards the old
     * contents; resize copies them back afterwards.
     */
    public final void allocate(int i) {
        int max;
        if (i > 0) {
            // A non-zero request gets at least 7 slots.
            max = Math.max(7, CapacityMath.roundUpPow2(i));
        } else {
            max = 0;
        }
        capacity = max;
        long[] newControl;
        if (max == 0) {
            newControl = CapacityMath.EMPTY;
        } else {
            // The words cover the slots, the sentinel and the cloned group, rounded up to whole
            // longs. Capacity 7 gives (7 + 15 & ~7) >> 3 = 2 words, which is 16 bytes.
            newControl = new long[(max + 15 & ~7) >> 3];
            ArrayFills.fillWithEmpty(newControl);
        }
        control = newControl;
        // Mark the byte after the last slot as the sentinel.
        int index = max >> 3;
        // With capacity 7 the sentinel goes in byte 7 of word 0 (shift 56), right after slots 0 to
        // 6.
        long word = newControl[index];
        long sentinel = 255L << ((max & 7) << 3);
        newControl[index] = word & ~sentinel | sentinel;
        // size is left unchanged, so growthLeft counts the elements that resize is about to
        // reinsert.
        growthLeft = CapacityMath.maxLoad(capacity) - size;
        slots = new long[max];
    }

    /**
     * Keeps references to the old arrays, allocates new ones, and then reinserts each full slot
     * (control byte below 128) using the same spread hash that contains uses.
     */
    public final void resize(int i) {
        long[] oldControl = this.control;
        long[] oldSlots = this.slots;
        int oldCapacity = this.capacity;
        allocate(i);
        long[] newSlots = this.slots;
        for (int index = 0; index < oldCapacity; index++) {
            if ((oldControl[index >> 3] >> ((index & 7) << 3) & 0xffL) < 128L) {
                long value = oldSlots[index];
                int hash = Long.hashCode(value) * -862048943;
                int spread = hash ^ hash << 16;
                int slot = findInsertSlot(spread >>> 7);
                long h2 = spread & 0x7f;
                long[] control = this.control;
                int word = slot >> 3;
                int shift = (slot & 7) << 3;
                // Clears the slot's previous 8 control bits and writes h2 in their place.
                control[word] = control[word] & ~(255L << shift) | h2 << shift;
                // Mirror the control byte into the cloned tail.
                int capacity = this.capacity;
                // With capacity 7, slot 2 maps to (2 - 7 & 7) + 7 = 10, which is byte 8 + 2 of the
                // tail. With capacity 15, slot 12 maps to 5 + 7 = 12, itself, so only the first 7
                // slots get a separate copy.
                int cloned = (slot - 7 & capacity) + (capacity & 7);
                int clonedWord = cloned >> 3;
                int clonedShift = (cloned & 7) << 3;
                control[clonedWord] = ~(255L << clonedShift) & control[clonedWord] | h2 << clonedShift;
                newSlots[slot] = value;
            }
        }
    }

    /**
     * Checks size first and then looks up every element of this set in other with contains. With
     * equal sizes, that makes the two sets hold the same elements.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LongSet)) {
            return false;
        }
        LongSet set = (LongSet) other;
        if (set.size != this.size) {
            return false;
        }
        long[] slots = this.slots;
        long[] control = this.control;
        // last is the final word that holds real slots; the word after it is never read.
        int last = control.length - 2;
        if (last >= 0) {
            int group = 0;
            while (true) {
                long word = control[group];
                // Skips a word whose bytes all test as empty.
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    // count is 8 for each word before last and 7 for last, because ~(group - last)
                    // >>> 31 is 1 only when group equals last. With capacity 7 only word 0 is
                    // read, and its 7 bytes are slots 0 to 6, which skips the sentinel.
                    int count = 8 - (~(group - last) >>> 31);
                    for (int j = 0; j < count; j++) {
                        // A byte below 128 marks a full slot, and word shifts right by 8 to bring
                        // the next byte down.
                        if ((0xffL & word) < 128L && !set.contains(slots[(group << 3) + j])) {
                            return false;
                        }
                        word >>= 8;
                    }
                    if (count != 8) {
                        return true;
                    }
                }
                if (group == last) {
                    return true;
                }
                group++;
            }
        }
        return true;
    }

    /**
     * Sums Long.hashCode over the elements, so the result does not depend on slot order and is the
     * same for sets that equals accepts.
     */
    @Override
    public final int hashCode() {
        long[] slots = this.slots;
        long[] control = this.control;
        int last = control.length - 2;
        int hash = 0;
        if (last >= 0) {
            int group = 0;
            hash = 0;
            while (true) {
                long word = control[group];
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    int count = 8 - (~(group - last) >>> 31);
                    for (int j = 0; j < count; j++) {
                        if ((0xffL & word) < 128L) {
                            hash = Long.hashCode(slots[(group << 3) + j]) + hash;
                        }
                        word >>= 8;
                    }
                    if (count != 8) {
                        return hash;
                    }
                }
                if (group == last) {
                    return hash;
                }
                group++;
            }
        }
        return hash;
    }

    /**
     * Lists the elements in slot order, comma separated inside brackets, such as [3, 42]; an empty
     * set gives [].
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        long[] slots = this.slots;
        long[] control = this.control;
        int last = control.length - 2;
        String s;
        if (last >= 0) {
            int group = 0;
            int written = 0;
            while (true) {
                long word = control[group];
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    int count = 8 - (~(group - last) >>> 31);
                    for (int j = 0; j < count; j++) {
                        if ((0xffL & word) < 128L) {
                            long value = slots[(group << 3) + j];
                            if (written == -1) {
                                s = "...";
                                return builder.append(s).toString();
                            }
                            if (written != 0) {
                                builder.append(", ");
                            }
                            builder.append(value);
                            written++;
                        }
                        word >>= 8;
                    }
                    if (count != 8) {
                        break;
                    }
                }
                if (group == last) {
                    break;
                }
                group++;
            }
        }
        s = "]";
        return builder.append(s).toString();
    }
}

/*
 * Maps object keys, null included, to primitive longs in an open-addressing table. Each slot has
 * one metadata byte in control, packed eight to a long. A key's scrambled hash is split in two:
 * the bits above the lowest seven choose where probing starts, and the lowest seven are stored in
 * the slot's byte. findKeyIndex and put therefore test eight bytes per step and compare keys only
 * where a byte matches. put calls rehash, which calls allocate, once growthLeft is used up.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.NoSuchElementException;

public final class ObjectLongMap {
	/**
	 * Runs parallel to values and is indexed by slot; an entry is live only while its control byte
	 * is below 128.
	 */
	public Object[] keys;
	public int size;
	/**
	 * Serves as both the slot count and the mask that wraps probe positions; slot k's byte sits at
	 * bits (k & 7) * 8 of word k >> 3.
	 */
	public int bucketMask;
	/**
	 * Counts the empty (128) bytes that put may still fill before it grows the table; reusing a
	 * 254 byte does not lower it.
	 */
	public int growthLeft;
	public long[] values;
	/**
	 * Holds the slot bytes, then a 255 byte at index bucketMask, then copies of slots 0 to 6, so a
	 * group read near the end wraps around.
	 */
	public long[] control;

	public ObjectLongMap(int initialCapacity) {
		control = CapacityMath.EMPTY_CONTROL;
		keys = CoroutineLauncher.EMPTY_OBJECTS;
		values = EmptyLongs.EMPTY;
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Capacity must be a positive value.".toString());
		}
		int adjustedSize = CapacityMath.requiredCapacity(initialCapacity);
		allocate(adjustedSize);
	}

	/**
	 * Returns the first slot on the probe path from hash1 whose byte is 128 or 254, without
	 * looking at keys; it loops until it finds one.
	 */
	public final int findInsertSlot(int hash1) {
		int probeOffset = hash1 & bucketMask;
		int probeStep = 0;
		while (true) {
			int index = probeOffset >> 3;
			int bitShift = (probeOffset & 7) << 3;
			long word = (control[index] >>> bitShift);
			long nextWord = control[index + 1];

			// the 8 control bytes starting at the probe position
			long availableBits = (word | (nextWord << (64 - bitShift) & (-bitShift >> 63)));
			// Shifting left by 7 puts each byte's bit 0 under its bit 7, so a byte qualifies when
			// its top bit is set and its lowest bit is clear: true for 128 and 254, false for 255
			// and for live bytes.
			long candidates = availableBits & ~(availableBits << 7) & -9187201950435737472L;

			if (candidates != 0) {
				return (probeOffset + (Long.numberOfTrailingZeros(candidates) >> 3)) & bucketMask;
			}

			probeStep += 8;
			// Offsets from the start grow by 8, 16, 24 and so on: start 5 with mask 31 visits 5,
			// 13, 29, then 21.
			probeOffset = probeOffset + probeStep & bucketMask;
		}
	}

	/**
	 * Returns key's slot, or -1 once a probed group holds an empty byte; keys are compared with
	 * areEqual, so a null key works and hashes as 0.
	 */
	public final int findKeyIndex(Object key) {
		int hashCode = key != null ? key.hashCode() : 0;
		int mixedHash = hashCode * -862048943;
		int hash2 = mixedHash ^ (mixedHash << 16);

		int cachedHash2 = hash2 & 127;
		int probeOffset = hash2 >>> 7;
		int probeStep = 0;

		while (true) {
			int actualProbe = probeOffset & bucketMask;
			int index = actualProbe >> 3;
			int bitShift = (actualProbe & 7) << 3;
			long word = (control[index] >>> bitShift);
			long nextWord = control[index + 1];

			// Joins the tail of this word and the head of the next into one unaligned 8-byte
			// group. At bitShift 0, a shift of 64 acts as a shift of 0 in Java, so (-bitShift >>
			// 63) is zero there and drops nextWord; for any other shift it is all ones.
			long availableBits = (word | (nextWord << (64 - bitShift) & (-bitShift >> 63)));
			long matchMask = (cachedHash2 * 72340172838076673L) ^ availableBits;
			// The XOR zeroes each byte equal to the stored hash bits, and this borrow test flags
			// zero bytes. It can also flag a byte beside a true match, so every hit is checked
			// against keys.
			long possibleMatches = ~matchMask & (matchMask - 72340172838076673L) & -9187201950435737472L;
			long currentMatches = possibleMatches;

			while (currentMatches != 0) {
				int bitIndex = Long.numberOfTrailingZeros(currentMatches) >> 3;
				int matchIndex = actualProbe + bitIndex & bucketMask;

				if (Intrinsics.areEqual(keys[matchIndex], key)) {
					return matchIndex;
				}
				currentMatches &= currentMatches - 1;
			}

			// Top bit set with bit 1 clear flags only 128, so a 254 byte keeps the probe going
			// while an empty byte proves the key is absent.
			long emptyMask = availableBits & ~(availableBits << 6) & -9187201950435737472L;

			if (emptyMask != 0) {
				return -1;
			}

			probeStep += 8;
			probeOffset = actualProbe + probeStep;
		}
	}

	public final long getValue(Object key) {
		int index = findKeyIndex(key);
		if (index < 0) {
			throw new NoSuchElementException("There is no key " + key + " in the map");
		}
		return values[index];
	}

	/**
	 * Installs fresh empty arrays for capacity, dropping the current entries, and recomputes
	 * growthLeft from size; rehash saves the old arrays before calling it.
	 */
	public final void allocate(int capacity) {
		int i = capacity > 0 ? Math.max(7, CapacityMath.normalizeCapacity(capacity)) : 0;
		bucketMask = i;
		long[] controlBytes;
		if (i == 0) {
			controlBytes = CapacityMath.EMPTY_CONTROL;
		} else {
			// Space is the slots plus one 255 byte plus seven copies, rounded up to whole words:
			// for 15 slots, (15 + 15) & -8 is 24 bytes, which is 3 words.
			controlBytes = new long[(i + 15 & -8) >> 3];
			ArrayFills.fillEmpty(controlBytes);
		}
		control = controlBytes;
		int index = i >> 3;
		long lastWord = controlBytes[index];
		long mask = 255L << ((i & 7) << 3);
		controlBytes[index] = (lastWord & ~mask) | mask;
		// Subtracting size reserves room for the entries that rehash is about to reinsert.
		growthLeft = CapacityMath.loadLimit(bucketMask) - size;
		keys = new Object[i];
		values = new long[i];
	}

	/**
	 * Reinserts each live old entry at the first free slot findInsertSlot gives in the new arrays.
	 * The keys are already distinct, so none are compared, and size stays the same.
	 */
	public final void rehash(int newCapacity) {
		long[] oldControl = control;
		Object[] oldKeys = keys;
		long[] oldValues = values;
		int oldCapacity = bucketMask;

		allocate(newCapacity);

		Object[] newKeys = keys;
		long[] newValues = values;

		for (int i = 0; i < oldCapacity; i++) {
			int wordIndex = i >> 3;
			int bitShift = (i & 7) << 3;
			long word = (oldControl[wordIndex] >> bitShift) & 255;
			if (word < 128) {
				Object key = oldKeys[i];
				int hashCode = key != null ? key.hashCode() : 0;
				int mixedHash = hashCode * -862048943;
				int hash2 = mixedHash ^ (mixedHash << 16);

				int insertSlot = findInsertSlot(hash2 >>> 7);
				long hash2Long = hash2 & 127;

				int insertIndex = insertSlot >> 3;
				int insertShift = (insertSlot & 7) << 3;
				control[insertIndex] = (control[insertIndex] & ~(255L << insertShift)) | (hash2Long << insertShift);

				// Each byte is written twice. For slots 0 to 6 the second spot is the copy past
				// the 255 byte; for other slots it is the slot itself. With bucketMask 15, slot 3
				// gives 12 + 7 = 19, which is 16 + 3, and slot 10 gives 3 + 7 = 10.
				int mirrorIndex = ((insertSlot - 7) & bucketMask) + (bucketMask & 7);
				int mirrorInsertIndex = mirrorIndex >> 3;
				int mirrorInsertShift = (mirrorIndex & 7) << 3;
				control[mirrorInsertIndex] = (control[mirrorInsertIndex] & ~(255L << mirrorInsertShift)) | (hash2Long << mirrorInsertShift);

				newKeys[insertSlot] = key;
				newValues[insertSlot] = oldValues[i];
			}
		}
	}

	public final void put(long value, Object key) {
		int hashCode = key != null ? key.hashCode() : 0;
		int mixedHash = hashCode * -862048943;
		int hash2 = mixedHash ^ (mixedHash << 16);

		int probeOffset = hash2 >>> 7;
		long hash2Long = hash2 & 127;
		int cachedHash2 = hash2 & 127;
		int probeStep = 0;

		while (true) {
			int actualProbe = probeOffset & bucketMask;
			int index = actualProbe >> 3;
			int bitShift = (actualProbe & 7) << 3;
			long word = (control[index] >>> bitShift);
			long nextWord = control[index + 1];

			long availableBits = (word | (nextWord << (64 - bitShift) & (-bitShift >> 63)));
			long matchMask = (cachedHash2 * 72340172838076673L) ^ availableBits;
			long possibleMatches = ~matchMask & (matchMask - 72340172838076673L) & -9187201950435737472L;
			long currentMatches = possibleMatches;

			while (currentMatches != 0) {
				int bitIndex = Long.numberOfTrailingZeros(currentMatches) >> 3;
				int matchIndex = (actualProbe + bitIndex) & bucketMask;

				if (Intrinsics.areEqual(keys[matchIndex], key)) {
					keys[matchIndex] = key;
					values[matchIndex] = value;
					return;
				}
				currentMatches &= currentMatches - 1;
			}

			long emptyMask = availableBits & ~(availableBits << 6) & -9187201950435737472L;

			// An empty byte proves the key is absent, so the slot comes from a fresh scan from the
			// probe start, which can pick an earlier 254 byte.
			if (emptyMask != 0) {
				int insertSlot = findInsertSlot(hash2 >>> 7);
				if (growthLeft == 0) {
					long controlByte = (control[insertSlot >> 3] >> ((insertSlot & 7) << 3)) & 255;
					// A 254 slot costs no budget, so growth happens only when the budget is zero
					// and the slot found is not 254; after rehash, the slot is searched again in
					// the new arrays.
					if (controlByte != 254) {
						if (bucketMask > 8) {
							Long.compare(((long) size * 32) ^ -9223372036854775808L, (bucketMask * 25L) ^ -9223372036854775808L);
						}
						rehash(CapacityMath.grownCapacity(bucketMask));
						insertSlot = findInsertSlot(hash2 >>> 7);
					}
				}

				size++;
				int delta = growthLeft;
				int insertWordIndex = insertSlot >> 3;
				int insertBitShift = (insertSlot & 7) << 3;
				long insertWord = control[insertWordIndex];
				long insertByte = (insertWord >> insertBitShift) & 255;

				growthLeft = delta - (insertByte != 128 ? 0 : 1);

				control[insertWordIndex] = (insertWord & ~(255L << insertBitShift)) | (hash2Long << insertBitShift);

				int mirrorIndex = ((insertSlot - 7) & bucketMask) + (bucketMask & 7);
				int mirrorWordIndex = mirrorIndex >> 3;
				int mirrorBitShift = (mirrorIndex & 7) << 3;
				long mirrorWord = control[mirrorWordIndex];

				control[mirrorWordIndex] = (mirrorWord & ~(255L << mirrorBitShift)) | (hash2Long << mirrorBitShift);

				keys[insertSlot] = key;
				values[insertSlot] = value;
				return;
			} else {
				probeStep += 8;
				probeOffset = actualProbe + probeStep & bucketMask;
			}
		}
	}

	/**
	 * Maps are equal when their sizes match and each live key here maps to the same long in other;
	 * capacity and slot order do not matter.
	 */
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ObjectLongMap)) {
			return false;
		}
		ObjectLongMap otherMap = (ObjectLongMap) other;

		if (otherMap.size != size) {
			return false;
		}

		Object[] currentKeys = keys;
		long[] currentValues = values;
		long[] currentControl = control;
		int lastIndex = currentControl.length - 2;

		if (lastIndex >= 0) {
			int blockIndex = 0;
			while (true) {
				long block = currentControl[blockIndex];
				long activeBits = ~(block << 7) & block & -9187201950435737472L;
				if (activeBits != -9187201950435737472L) {
					// Reads 8 bytes per word, but only 7 in the word at lastIndex, since
					// ~(blockIndex - lastIndex) >>> 31 is 1 only there. With 15 slots there are 3
					// words and lastIndex is 1, so bytes 8 to 14 are read but not the 255 byte at
					// 15.
					int blockSize = 8 - (~(blockIndex - lastIndex) >>> 31);

					for (int bit = 0; bit < blockSize; bit++) {
						long b = block & 255;
						if (b < 128) {
							int slot = (blockIndex << 3) + bit;
							Object key = currentKeys[slot];
							long myValue = currentValues[slot];

							int otherIndex = otherMap.findKeyIndex(key);
							if (otherIndex < 0) {
								return false;
							}
							long otherValue = otherMap.values[otherIndex];

							if (myValue != otherValue) {
								return false;
							}
						}
						block = block >> 8;
					}
					if (blockSize != 8) {
						return true;
					}
				}
				if (blockIndex == lastIndex) {
					return true;
				}
				blockIndex++;
			}
		}
		return true;
	}

	/**
	 * Sums keyHash ^ valueHash over the live entries; addition ignores the order of visits, so
	 * maps that are equal under equals hash alike.
	 */
	public final int hashCode() {
		Object[] currentKeys = keys;
		long[] currentValues = values;
		long[] currentControl = control;
		int lastIndex = currentControl.length - 2;
		int hash = 0;

		if (lastIndex >= 0) {
			int blockIndex = 0;
			while (true) {
				long block = currentControl[blockIndex];
				long activeBits = ~(block << 7) & block & -9187201950435737472L;
				if (activeBits != -9187201950435737472L) {
					int blockSize = 8 - (~(blockIndex - lastIndex) >>> 31);

					for (int bit = 0; bit < blockSize; bit++) {
						long b = block & 255;
						if (b < 128) {
							int slot = (blockIndex << 3) + bit;
							Object key = currentKeys[slot];
							long value = currentValues[slot];

							int keyHash = key != null ? key.hashCode() : 0;
							int valueHash = Long.hashCode(value);

							hash += (keyHash ^ valueHash);
						}
						block = block >> 8;
					}
					if (blockSize != 8) {
						return hash;
					}
				}
				if (blockIndex == lastIndex) {
					return hash;
				}
				blockIndex++;
			}
		}
		return hash;
	}

	public final String toString() {
		if (size == 0) {
			return "{}";
		}
		StringBuilder sb = new StringBuilder("{");
		Object[] currentKeys = keys;
		long[] currentValues = values;
		long[] currentControl = control;
		int lastIndex = currentControl.length - 2;

		if (lastIndex >= 0) {
			int blockIndex = 0;
			int count = 0;

			while (true) {
				long block = currentControl[blockIndex];
				long activeBits = ~(block << 7) & block & -9187201950435737472L;
				if (activeBits != -9187201950435737472L) {
					int blockSize = 8 - (~(blockIndex - lastIndex) >>> 31);

					for (int bit = 0; bit < blockSize; bit++) {
						long b = block & 255;
						if (b < 128) {
							int slot = (blockIndex << 3) + bit;
							Object key = currentKeys[slot];
							long value = currentValues[slot];

							// A map that holds itself as a key prints (this) instead of recursing
							// into toString.
							if (key == this) {
								key = "(this)";
							}
							sb.append(key).append("=").append(value);
							count++;
							if (count < size) {
								sb.append(", ");
							}
						}
						block = block >> 8;
					}
					if (blockSize != 8) {
						break;
					}
				}
				if (blockIndex == lastIndex) {
					break;
				}
				blockIndex++;
			}
		}

		String result = sb.append('}').toString();
		Intrinsics.checkNotNullExpressionValue(result, "s.append('}').toString()");
		return result;
	}
}

/*
 * Returns the EntryBucket stored in entries for an int key, creating and storing one on first
 * request; entries must be assigned before getOrCreate runs.
 */
package app.ui;

import android.util.SparseArray;

public final class SparseRegistry {

	public SparseArray entries;
	public int version;

	public final EntryBucket getOrCreate(int key) {
		var map = entries;
		var bucket = (EntryBucket) map.get(key);

		if (bucket == null) {
			bucket = new EntryBucket();
			map.put(key, bucket);
		}

		return bucket;
	}
}

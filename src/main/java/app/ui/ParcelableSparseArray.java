/*
 * Saved state that carries a SparseArray of Parcelables through a Parcel after the superclass's
 * data. writeToParcel writes a count, then all keys as an int array, then all values as a
 * Parcelable array. The Parcel constructor reads these back in the same order and rebuilds the
 * array.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class ParcelableSparseArray extends EmptyState {
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new ParcelCreator(3);

    public SparseArray items;

    public ParcelableSparseArray(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        int n = parcel.readInt();
        int[] keys = new int[n];
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(loader);
        items = new SparseArray(n);
        for (int i = 0; i < n; i++) {
            // append fits here because the keys come back in the ascending order that keyAt
            // produced when they were written.
            items.append(keys[i], values[i]);
        }
    }

    /**
     * items stays null after this constructor until a caller sets it.
     */
    public ParcelableSparseArray(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        SparseArray sparseArray = items;
        // A null items map is written as a count of 0 plus two empty arrays, so reading it back
        // gives an empty SparseArray, not null.
        int n = sparseArray != null ? sparseArray.size() : 0;
        out.writeInt(n);
        int[] keys = new int[n];
        Parcelable[] values = new Parcelable[n];
        for (int i = 0; i < n; i++) {
            keys[i] = items.keyAt(i);
            values[i] = (Parcelable) items.valueAt(i);
        }
        out.writeIntArray(keys);
        out.writeParcelableArray(values, flags);
    }
}

/*
 * Rebuilds saved-state objects from a Parcel, choosing one of twelve types by typeId. Values 0
 * through 10 each select one type, and any other value falls back to SavedStateHb. The
 * one-argument createFromParcel passes a null class loader to the same constructors, while the
 * two-argument form passes the caller's loader. newArray builds a typed array for the same choice,
 * so one creator instance always yields one type.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
   // Selects which saved-state type this creator builds.
   public final int typeId;

   /**
    * typeId must match the same case in all three switches, or arrays and created objects would
    * disagree in type.
    */
   public ParcelCreator(int typeId) {
      this.typeId = typeId;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      switch(this.typeId) {
      case 0:
         // A non-null super state read here is rejected with an exception. Otherwise the shared
         // EMPTY_STATE instance is returned, not a new object.
         if (parcel.readParcelable((ClassLoader)null) != null) {
            throw new IllegalStateException("superState must be null");
         }
         return EmptyState.EMPTY_STATE;
      case 1:
         return new SavedStateSb(parcel, (ClassLoader)null);
      case 2:
         return new SavedStateSe(parcel, (ClassLoader)null);
      case 3:
         return new ParcelableSparseArray(parcel, (ClassLoader)null);
      case 4:
         return new SavedStateNt(parcel, (ClassLoader)null);
      case 5:
         return new BundleParcelable(parcel, (ClassLoader)null);
      case 6:
         return new SavedStateQk(parcel, (ClassLoader)null);
      case 7:
         return new SavedStateCy(parcel, (ClassLoader)null);
      case 8:
         return new SavedStateY(parcel, (ClassLoader)null);
      case 9:
         return new SavedStateR(parcel, (ClassLoader)null);
      case 10:
         return new SavedStateKa(parcel, (ClassLoader)null);
      // Negative values and values above 10 all land here.
      default:
         return new SavedStateHb(parcel, (ClassLoader)null);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      switch(this.typeId) {
      case 0:
         return new EmptyState[size];
      case 1:
         return new SavedStateSb[size];
      case 2:
         return new SavedStateSe[size];
      case 3:
         return new ParcelableSparseArray[size];
      case 4:
         return new SavedStateNt[size];
      case 5:
         return new BundleParcelable[size];
      case 6:
         return new SavedStateQk[size];
      case 7:
         return new SavedStateCy[size];
      case 8:
         return new SavedStateY[size];
      case 9:
         return new SavedStateR[size];
      case 10:
         return new SavedStateKa[size];
      default:
         return new SavedStateHb[size];
      }
   }

   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
      switch(this.typeId) {
      case 0:
         // Same check as the null-loader form, but the super state is read with the supplied
         // loader.
         if (parcel.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
         }
         return EmptyState.EMPTY_STATE;
      case 1:
         return new SavedStateSb(parcel, loader);
      case 2:
         return new SavedStateSe(parcel, loader);
      case 3:
         return new ParcelableSparseArray(parcel, loader);
      case 4:
         return new SavedStateNt(parcel, loader);
      case 5:
         return new BundleParcelable(parcel, loader);
      case 6:
         return new SavedStateQk(parcel, loader);
      case 7:
         return new SavedStateCy(parcel, loader);
      case 8:
         return new SavedStateY(parcel, loader);
      case 9:
         return new SavedStateR(parcel, loader);
      case 10:
         return new SavedStateKa(parcel, loader);
      default:
         return new SavedStateHb(parcel, loader);
      }
   }
}

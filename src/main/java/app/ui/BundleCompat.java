/*
 * Forwards each lookup to the Bundle getter overload that takes the expected class and returns its
 * result unchanged; the bundle must be non-null, and only the key and class decide what comes
 * back.
 */
package app.ui;

import android.os.Bundle;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/** Static forwarders to the class-typed Bundle getters. */
public abstract class BundleCompat {
  public static <T> T getParcelable(Bundle bundle, String key, Class<T> clazz) {
    return bundle.getParcelable(key, clazz);
  }

  public static <T> T[] getParcelableArray(Bundle bundle, String key, Class<T> clazz) {
    return bundle.getParcelableArray(key, clazz);
  }

  /**
   * The class may name a subtype of T, matching the bounded wildcard the platform getter accepts.
   */
  public static <T> ArrayList<T> getParcelableArrayList(
      Bundle bundle, String key, Class<? extends T> clazz) {
    return bundle.getParcelableArrayList(key, clazz);
  }

  public static <T extends Serializable> T getSerializable(
      Bundle bundle, String key, Class<T> clazz) {
    return bundle.getSerializable(key, clazz);
  }

  public static <T> SparseArray<T> getSparseParcelableArray(
      Bundle bundle, String key, Class<? extends T> clazz) {
    return bundle.getSparseParcelableArray(key, clazz);
  }
}

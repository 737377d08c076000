/*
 * Pairs a fixed OwnerHost with a mutable cachedSettings slot that starts as null.
 */
package app.ui;

public final class OwnerRef {
   public DrawableTintCallback cachedSettings;
   public final OwnerHost owner;

   public OwnerRef(OwnerHost container) {
      this.owner = container;
   }
}

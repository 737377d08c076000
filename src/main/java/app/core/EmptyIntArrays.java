/*
 * Holds one shared zero-length int array, created once when the class initializes.
 */
package app.core;

public abstract class EmptyIntArrays {
   public static final int[] EMPTY;

   static {
      new Marker(0);
      EMPTY = new int[0];
   }
}

/*
 * Mutable pair of ints; both fields start at zero.
 */
package app.ui;

public final class IntPair2 {
   public int first;
   public int second;
}

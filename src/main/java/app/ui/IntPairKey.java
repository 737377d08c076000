/*
 * Key holding two ints packed into one long, compared and hashed by that long; toString unpacks it
 * as "(high, low)".
 */
package app.ui;

public final class IntPairKey {
   public final long packed;

   public IntPairKey(long packed) {
      this.packed = packed;
   }

   public static long pack(int i, int j) {
      // j is masked to its low 32 bits so sign extension can't overwrite i in the high half.
      // pack(1, -1) gives 0x1FFFFFFFF; without the mask, -1 would make the whole result -1.
      return (long)j & 4294967295L | (long)i << 32;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof IntPairKey) {
         long packed2 = ((IntPairKey)other).packed;
         result = this.packed == packed2;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.packed);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("(");
      long packed = this.packed;
      return JoinFormatter.appendAndClose(builder.append((int)(packed >> 32)).append(", "), (int)(packed & 4294967295L), ')');
   }
}

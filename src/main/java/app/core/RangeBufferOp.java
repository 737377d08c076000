/*
 * Records one range start and later hands back the matching ranges. capture acts only while
 * captured is negative: it lowers the range's minStart to start if needed and stores start. flush
 * resets captured to -1 and drops buffer.
 */
package app.core;

public final class RangeBufferOp extends BufferOp {
   public long captured;
   public FlowBuffer buffer;

   @Override
   public final boolean capture(LoadState params) {
      RangeState range = (RangeState)params;
      if (this.captured >= 0L) {
         return false;
      } else {
         long start = range.start;
         long minStart;
         if (start < range.minStart) {
            minStart = start;
         } else {
            minStart = range.minStart;
         }

         range.minStart = minStart;
         this.captured = start;
         return true;
      }
   }

   @Override
   public final Resumable[] flush(LoadState params) {
      RangeState range = (RangeState)params;
      long index = this.captured;
      this.captured = -1L;
      this.buffer = null;
      return range.takeRanges(index);
   }
}

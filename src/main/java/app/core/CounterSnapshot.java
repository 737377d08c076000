/*
 * Mutable holder for a count, an error count and a millisecond timestamp.
 */
package app.core;

public final class CounterSnapshot {
   public int count;
   public int errorCount;
   public long timestampMs;
}

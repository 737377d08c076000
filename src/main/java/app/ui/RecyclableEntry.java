/*
 * Pooled pair of EntryInfo references with a reference count. obtain reuses an entry from a shared
 * ObjectPool, or makes a new one when the pool returns null.
 */
package app.ui;

public final class RecyclableEntry {
   public EntryInfo first;
   public EntryInfo second;
   public static final ObjectPool pool = new ObjectPool(20);
   public int refCount;

   public static RecyclableEntry obtain() {
      Object entry = pool.acquire();
      if (entry == null) {
         entry = new RecyclableEntry();
      }

      return (RecyclableEntry)entry;
   }
}

/*
 * A scheduled task ordered by its deadline, kept in a DelayedQueue heap and removable through
 * dispose. _heap holds either the owning queue or the removed marker. Once the marker is set,
 * setHeap throws and tryAddTo returns 2. tryAddTo and dispose both take the task lock before the
 * queue lock.
 */
package app.ui;

import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class DelayedTask implements Runnable, Comparable, DisposableHandle {
   private volatile Object _heap;
   /**
    * Deadline in nanoseconds, as toString labels it.
    */
   public long deadline;
   /**
    * Position in the queue's array, -1 until the task is added; dispose passes it to removeAt.
    */
   public int index;

   public DelayedTask(long deadline) {
      this.deadline = deadline;
      this.index = -1;
   }

   public final SafeHeap heapOwner() {
      Object heap = _heap;
      return heap instanceof SafeHeap ? (SafeHeap)heap : null;
   }

   // Returns 0 when added, 1 when the event loop is completed, 2 when this task was already disposed.
   public final int tryAddTo(long now, DelayedQueue heap, EventLoopBase delayed) {
      synchronized(this) {
         if (_heap != ViewModelScopes.removedMarker) {
            synchronized(heap) {
               DelayedTask[] items = heap.items;
               DelayedTask first;
               if (items != null) {
                  first = items[0];
               } else {
                  first = null;
               }

               AtomicReferenceFieldUpdater queueUpdater = EventLoopBase.queueUpdater;
               // A completed event loop takes no new tasks, and the result is 1.
               if (EventLoopBase.completedUpdater.get(delayed) == 0) {
                  if (first != null) {
                     long firstDeadline = first.deadline;
                     // The time base advances at most to the earliest queued deadline. For
                     // example, timeNow 100, now 250 and a first deadline of 200 give timeNow 200.
                     if (firstDeadline - now < 0L) {
                        now = firstDeadline;
                     }

                     if (now - heap.timeNow > 0L) {
                        heap.timeNow = now;
                     }
                  } else {
                     // An empty queue takes now as its time base.
                     heap.timeNow = now;
                  }

                  long deadline = this.deadline;
                  long timeNow = heap.timeNow;
                  // A deadline behind the time base is raised to it. For example, deadline 150
                  // with timeNow 200 becomes 200, so no queued deadline lies below timeNow.
                  if (deadline - timeNow < 0L) {
                     this.deadline = timeNow;
                  }

                  heap.add(this);
                  return 0;
               }

               return 1;
            }
         }
      }

      return 2;
   }

   @Override
   public final int compareTo(Object other) {
      // Compares through the difference rather than directly, so deadlines on either side of a
      // long wraparound still order by their distance.
      long diff = this.deadline - ((DelayedTask)other).deadline;
      return diff > 0L ? 1 : diff < 0L ? -1 : 0;
   }

   public final void setHeap(DelayedQueue heap) {
      if (_heap == ViewModelScopes.removedMarker) {
         throw new IllegalArgumentException("Failed requirement.".toString());
      }

      _heap = heap;
   }

   @Override
   public final void dispose() {
      synchronized(this) {
         Object heap = _heap;
         KeyStatus removed = ViewModelScopes.removedMarker;
         if (heap != removed) {
            SafeHeap owner;
            if (heap instanceof DelayedQueue) {
               owner = (DelayedQueue)heap;
            } else {
               owner = null;
            }

            if (owner != null) {
               synchronized(owner) {
                  // Ownership is checked again under the queue lock before the stored index is
                  // removed.
                  if (this.heapOwner() != null) {
                     owner.removeAt(this.index);
                  }
               }
            }

            // The removed marker is set even for a task that was never queued, so it can't be
            // added afterwards.
            _heap = removed;
         }
      }
   }

   @Override
   public String toString() {
      return "Delayed[nanos=" + this.deadline + ']';
   }
}

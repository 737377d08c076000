/*
 * Holds one current item in a state flow and the rest in a deque, with every mutating method
 * synchronized on the singleton. enqueue ignores an item whose category and key match the current
 * item or any queued one. Otherwise it makes the item current when none is, or inserts it ahead of
 * the first queued item with a smaller priority ordinal. advance, and removing the current item,
 * promote the deque's head, or set null when the deque is empty.
 */
package app.ui;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import kotlin.collections.ArrayDeque;
import java.util.Iterator;

public final class SpecQueue {
   public static final SpecQueue INSTANCE;
   public static final ArrayDeque<ActiveItem> queue;
   public static final MutableStateFlow<ActiveItem> currentState;
   public static final MutableStateFlow<ActiveItem> currentSpecAlias;

   static {
      SpecQueue instance = new SpecQueue();
      INSTANCE = instance;
      queue = new ArrayDeque();
      currentState = StateFlowKt.MutableStateFlow((ActiveItem) null);
      // Both fields refer to the same flow object, so they always report the same value.
      currentSpecAlias = currentState;
   }

   public final synchronized void advance() {
      ActiveItem next;
      if (queue.isEmpty()) {
         next = null;
      } else {
         next = queue.removeFirst();
      }

      currentState.setValue(next);
   }

   public final synchronized void enqueue(ActiveItem spec) {
      ActiveItem cur = currentState.getValue();
      // Duplicates are judged by category and key alone; priority plays no part.
      if (cur == null || !Intrinsics.areEqual(cur.category, spec.category) || !Intrinsics.areEqual(cur.key, spec.key)) {
         ArrayDeque<ActiveItem> pending = queue;
         boolean duplicate;
         if (pending instanceof Collection && pending.isEmpty()) {
            duplicate = false;
         } else {
            Iterator<ActiveItem> iterator = pending.iterator();

            while(true) {
               if (!iterator.hasNext()) {
                  duplicate = false;
                  break;
               }

               ActiveItem it = iterator.next();
               if (Intrinsics.areEqual(it.category, spec.category) && Intrinsics.areEqual(it.key, spec.key)) {
                  duplicate = true;
                  break;
               }
            }
         }

         if (duplicate) {
            return;
         }

         if (cur == null) {
            MutableStateFlow<ActiveItem> state = currentState;
            state.setValue(spec);
         } else {
            // insert before the first queued item of lower priority
            Iterator<ActiveItem> positions = queue.iterator();

            // Example: queued ordinals [3, 2, 0] and a new item with ordinal 2 stop at index 2,
            // giving [3, 2, new, 0], so equal ordinals keep arrival order. If no queued ordinal is
            // smaller, index becomes -1 and the item is appended.
            int index = 0;
            while(true) {
               if (!positions.hasNext()) {
                  index = -1;
                  break;
               }

               if (positions.next().priority.ordinal() < spec.priority.ordinal()) {
                  break;
               }

               ++index;
            }

            if (index >= 0) {
               queue.add(index, spec);
            } else {
               queue.addLast(spec);
            }
         }
      }

   }

   public final synchronized void removeSpec(ActiveItem spec) {
      Intrinsics.checkNotNullParameter(spec, "spec");
      // The current item is matched by reference, queued ones by category and key. An equal but
      // distinct object therefore never clears the current item; it only triggers the queue
      // removal.
      if (currentState.getValue() == spec) {
         ActiveItem next;
         if (queue.isEmpty()) {
            next = null;
         } else {
            next = queue.removeFirst();
         }

         currentState.setValue(next);
      } else {
         queue.removeIf(item -> Intrinsics.areEqual(item.category, spec.category) && Intrinsics.areEqual(item.key, spec.key));
      }

   }
}

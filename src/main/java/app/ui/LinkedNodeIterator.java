/*
 * Walks a NodeList's linked entries starting from its head. As a node listener it survives removal
 * of the entry it last returned by stepping back to that entry's predecessor.
 */
package app.ui;

import java.util.Iterator;

public final class LinkedNodeIterator extends NodeListener implements Iterator {
   public LinkedEntry current;
   public final NodeList owner;
   public boolean atStart;

   public LinkedNodeIterator(NodeList owner) {
      this.owner = owner;
      this.atStart = true;
   }

   @Override
   public final Object next() {
      LinkedEntry entry;
      // This path runs on the first call, or after the removed entry had no predecessor, and it
      // reads the owner's current head.
      if (this.atStart) {
         this.atStart = false;
         entry = this.owner.head;
      } else {
         LinkedEntry current = this.current;
         if (current != null) {
            entry = current.next;
         } else {
            // Past the end, next() returns null rather than throwing.
            entry = null;
         }
      }

      this.current = entry;
      return this.current;
   }

   @Override
   public final void onNodeRemoved(LinkedEntry removed) {
      LinkedEntry current = this.current;
      if (removed == current) {
         // The next next() call then continues from the predecessor's next link instead of from
         // the detached entry.
         current = current.prev;
         this.current = current;
         this.atStart = current == null;
      }
   }

   @Override
   public final boolean hasNext() {
      boolean atStart = this.atStart;
      boolean result = true;
      if (atStart) {
         if (this.owner.head == null) {
            result = false;
         }
      } else {
         LinkedEntry current = this.current;
         // A null current means the walk has already run off the end.
         if (current == null || current.next == null) {
            result = false;
         }
      }

      return result;
   }
}

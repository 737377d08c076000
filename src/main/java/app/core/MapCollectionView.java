/*
 * Live collection view over an EventMap: kind 0 acts as the entry set and any other kind as the
 * key set. Reads and removals go straight to the backing map, so changes made through the view
 * show up in the map. Adding is unsupported in both kinds. remove, removeAll and retainAll call
 * checkIsMutable on the map before they change anything.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapCollectionView extends AbstractCollectionView {
   /**
    * 0 selects entry-set behaviour; any other value selects key-set behaviour.
    */
   public final int kind;
   public final EventMap backing;

   @Override
   public final int getSize() {
      // Both kinds report the map's own size field, because a map has exactly one entry per key.
      switch (this.kind) {
         case 0:
            return this.backing.size;
         default:
            return this.backing.size;
      }
   }

   @Override
   public final boolean isEmpty() {
      switch (this.kind) {
         case 0:
            return this.backing.isEmpty();
         default:
            return this.backing.isEmpty();
      }
   }

   @Override
   public final boolean contains(Object element) {
      switch (this.kind) {
         case 0: {
            boolean found;
            // An element that is not a Map.Entry cannot be in an entry set, so it yields false
            // instead of failing the cast.
            if (!(element instanceof Map.Entry)) {
               found = false;
            } else {
               Map.Entry entry = (Map.Entry)element;
               Intrinsics.checkNotNullParameter(entry, "element");
               found = this.backing.containsEntry(entry);
            }

            return found;
         }
         default:
            // For the key view, membership is a plain key lookup.
            return this.backing.containsKey(element);
      }
   }

   @Override
   public final void clear() {
      switch (this.kind) {
         case 0:
            this.backing.clear();
            return;
         default:
            this.backing.clear();
            return;
      }
   }

   public MapCollectionView(EventMap backing, int kind) {
      super();
      this.kind = kind;
      Intrinsics.checkNotNullParameter(backing, "backing");
      this.backing = backing;
   }

   @Override
   public final Iterator iterator() {
      switch (this.kind) {
         case 0:
            // The same distinction is passed to EventMapIterator: 0 for this entry view and 1 for
            // the key view.
            return new EventMapIterator(this.backing, 0);
         default:
            return new EventMapIterator(this.backing, 1);
      }
   }

   @Override
   public final boolean add(Object element) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter((Map.Entry)element, "element");
            // The entry case null-checks its argument first, so a null fails that check before the
            // UnsupportedOperationException is reached.
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public boolean containsAll(Collection elements) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(elements, "elements");
            // The entry view hands the whole batch to containsAllEntries on the map, while the key
            // view uses the inherited per-element check.
            return this.backing.containsAllEntries(elements);
         default:
            return super.containsAll(elements);
      }
   }

   @Override
   public final boolean addAll(Collection elements) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(elements, "elements");
            throw new UnsupportedOperationException();
         default:
            Intrinsics.checkNotNullParameter(elements, "elements");
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean remove(Object element) {
      switch (this.kind) {
         case 0: {
            // An entry is removed only when its key is present and the stored value equals the
            // entry's value. For example, removing (k, v) while the map holds (k, w) leaves the
            // map unchanged and returns false.
            boolean removed = false;
            if (element instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)element;
               Intrinsics.checkNotNullParameter(entry, "element");
               EventMap map = this.backing;
               map.checkIsMutable();
               int index = map.findKey(entry.getKey());
               if (index >= 0) {
                  Object[] values = map.valuesArray;
                  // findKey returned a valid slot, so the values array must exist here;
                  // checkNotNull throws if it does not.
                  Intrinsics.checkNotNull(values);
                  if (Intrinsics.areEqual(values[index], entry.getValue())) {
                     map.removeKeyAt(index);
                     removed = true;
                  }
               }
            }

            return removed;
         }
         default: {
            EventMap map = this.backing;
            map.checkIsMutable();
            // Key-view removal drops the key and its value whenever the key is found, whatever the
            // value is.
            int index = map.findKey(element);
            boolean removed;
            if (index < 0) {
               removed = false;
            } else {
               map.removeKeyAt(index);
               removed = true;
            }

            return removed;
         }
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(elements, "elements");
            // The mutability check runs before the inherited bulk removal, so a read-only map
            // fails up front even when nothing would match.
            this.backing.checkIsMutable();
            return super.removeAll(elements);
         default:
            Intrinsics.checkNotNullParameter(elements, "elements");
            this.backing.checkIsMutable();
            return super.removeAll(elements);
      }
   }

   @Override
   public final boolean retainAll(Collection elements) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(elements, "elements");
            // Same up-front mutability check as removeAll, made before the inherited retain pass.
            this.backing.checkIsMutable();
            return super.retainAll(elements);
         default:
            Intrinsics.checkNotNullParameter(elements, "elements");
            this.backing.checkIsMutable();
            return super.retainAll(elements);
      }
   }
}

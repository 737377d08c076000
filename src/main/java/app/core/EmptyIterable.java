/*
 * Iterable that returns the shared Checks.EMPTY_ITERATOR on every call.
 */
package app.core;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
   @Override
   public final Iterator<Object> iterator() {
      return (Iterator)Checks.EMPTY_ITERATOR;
   }
}

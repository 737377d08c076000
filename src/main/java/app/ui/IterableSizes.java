/*
 * Returns a collection's size, or the fallback i for an iterable that is not a Collection.
 */
package app.ui;

import java.util.Collection;

public abstract class IterableSizes extends ListFactory {
    public static <T> int sizeOrDefault(Iterable<? extends T> iterable, int i) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : i;
    }
}

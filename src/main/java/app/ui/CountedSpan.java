/*
 * An LruCache subclass that only passes its size limit on to LruCache.
 */
package app.ui;

public final class CountedSpan extends LruCache {
    public CountedSpan(int i) {
        super(i);
    }
}

/*
 * Keeps AutoCloseable resources in a CloseableRegistry, some under string keys and some without,
 * and closes them all when the owner is cleared. Reads and writes of the keyed map hold the
 * registry's lock, but the closed flag is checked outside it. Once closeAll has run, putCloseable
 * closes any new resource at once instead of storing it.
 */
package app.ui;

import java.util.Iterator;

public abstract class CloseableOwner {
    public final CloseableRegistry closeables = new CloseableRegistry();

    /**
     * If the key already has an entry, the replaced resource is closed after the lock is released.
     * If the registry is already closed, the new resource is closed immediately and not kept.
     */
    public final void putCloseable(String key, AutoCloseable closeable) {
        CloseableRegistry registry = closeables;
        if (registry != null) {
            if (registry.closed) {
                CloseableRegistry.closeQuietly(closeable);
                return;
            }
            AutoCloseable closeable2;
            synchronized (registry.lock) {
                closeable2 = (AutoCloseable) registry.keyed.put(key, closeable);
            }
            CloseableRegistry.closeQuietly(closeable2);
        }
    }

    public void onCleared() {
    }

    /**
     * The closing work runs at most once, because the flag is set before anything is closed. Keyed
     * entries are closed but left in the map, while unkeyed ones are closed and then removed.
     */
    public final void closeAll() {
        CloseableRegistry registry = closeables;
        if (registry != null && !registry.closed) {
            registry.closed = true;
            synchronized (registry.lock) {
                Iterator it = registry.keyed.values().iterator();
                while (it.hasNext()) {
                    CloseableRegistry.closeQuietly((AutoCloseable) it.next());
                }
                Iterator it2 = registry.unkeyed.iterator();
                while (it2.hasNext()) {
                    CloseableRegistry.closeQuietly((AutoCloseable) it2.next());
                }
                registry.unkeyed.clear();
            }
        }
        // onCleared runs on every call, even on a second call where nothing is left to close.
        onCleared();
    }

    /**
     * Returns null when no entry has that key.
     */
    public final AutoCloseable getCloseable(String key) {
        AutoCloseable autoCloseable;
        CloseableRegistry registry = closeables;
        if (registry != null) {
            synchronized (registry.lock) {
                autoCloseable = (AutoCloseable) registry.keyed.get(key);
            }
            return autoCloseable;
        }
        return null;
    }
}

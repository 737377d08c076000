/*
 * An object pool that runs acquire and release of SimpleObjectPool under one private lock, so the
 * two never overlap across threads.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool extends SimpleObjectPool {
    public final Object lock;

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
        this.lock = new Object();
    }

    @Override
    public final Object acquire() {
        Object acquired;
        synchronized (this.lock) {
            acquired = super.acquire();
        }
        return acquired;
    }

    @Override
    public final boolean release(Object obj) {
        boolean released;
        // A null instance is rejected before the lock is taken.
        Intrinsics.checkNotNullParameter(obj, "instance");
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }
}

/*
 * Lazily computed value that runs its initializer at most once across threads, using
 * double-checked locking on itself. JobKey.UNSET marks the not-yet-computed state. After the first
 * success the initializer is dropped, and later reads return the stored value without locking.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class SafeLazy implements LazyValue, Serializable {

    /**
     * volatile, so a value written inside the lock is seen by threads that read it on the unlocked
     * fast path.
     */
    public volatile Object _value;
    public Function0 initializer;

    public final Object lock;

    public SafeLazy(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = JobKey.UNSET;
        this.lock = this;
    }

    /**
     * Serialization writes an InitializedValue holding the computed value, running the initializer
     * first if needed.
     */
    private final Object writeReplace() {
        return new InitializedValue(getValue());
    }

    @Override
    public final Object getValue() {
        Object accessed = this._value;
        JobKey jobKey = JobKey.UNSET;
        if (accessed != jobKey) {
            return accessed;
        }

        synchronized (this.lock) {
            accessed = this._value;
            // Rechecked under the lock because another thread may have stored a value between the
            // first read and taking the lock.
            if (accessed == jobKey) {
                Function0 initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);

                // If the initializer throws, _value stays UNSET and the initializer is kept, so
                // the next getValue tries again.
                accessed = initializer.invoke();
                this._value = accessed;
                // Releases whatever the initializer captured; it is never called again once _value
                // is set.
                this.initializer = null;
            }
        }

        return accessed;
    }

    @Override
    public final String toString() {
        // Reading _value directly means toString never triggers initialization.
        return this._value != JobKey.UNSET ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

/*
 * Wraps a ValueSupplier so the result of its first get is cached and returned by every later call,
 * with toString showing either the cached value or the wrapped delegate.
 */
package app.ui;

import java.io.Serializable;

public final class MemoizingSupplier implements ValueSupplier, Serializable {
    private static final long serialVersionUID = 0;
    public final ValueSupplier delegate;
    /**
     * Volatile and written after value, so a thread that reads true also sees the cached value.
     * Both fields are transient, so a deserialized copy asks the delegate again.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Double-checked locking so the delegate runs at most once.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        Object obj;
        if (this.initialized) {
            String valueText = String.valueOf(this.value);
            // The capacity hint of 25 is the 24-character prefix plus the closing bracket.
            StringBuilder sb = new StringBuilder(valueText.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueText);
            sb.append(">");
            obj = sb.toString();
        } else {
            // Before the first get, the delegate's own text is shown instead of a value.
            obj = this.delegate;
        }
        String text = String.valueOf(obj);
        // 19 is the 18 characters of the Suppliers.memoize( prefix plus the closing parenthesis.
        StringBuilder result = new StringBuilder(text.length() + 19);
        result.append("Suppliers.memoize(");
        result.append(text);
        result.append(")");
        return result.toString();
    }
}

/*
 * Wraps an InnerValue and takes its string form from it.
 */
package app.ui;

public final class ValueWrapper {
    public final InnerValue value;

    public ValueWrapper(InnerValue value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value.toString();
    }
}

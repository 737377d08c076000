/*
 * Immutable holder for a single ValueSource reference, set once by the constructor.
 */
package app.ui;

public final class ValueHolder2 {
    public final ValueSource value;

    public ValueHolder2(ValueSource value) {
        this.value = value;
    }
}

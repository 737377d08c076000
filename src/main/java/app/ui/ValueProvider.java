/*
 * A value source that exposes its current value through getValue, typed as Object.
 */
package app.ui;

public interface ValueProvider extends ValueSource {
    Object getValue();
}

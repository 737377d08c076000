/*
 * Abstract one-input function whose toString gives the simple class name, an at sign and an
 * identity hex.
 */
package app.ui;

public abstract class ValueHolder3 {
    public abstract Object apply(Object input);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + ViewModelScopes.identityHex(this);
    }
}

/*
 * Shared singleton marker whose only behaviour of its own is printing itself as
 * Dimension.Undefined.
 */
package app.ui;

public final class UndefinedDimension extends CoroutineLauncher {
    public static final UndefinedDimension UNDEFINED = new UndefinedDimension();

    @Override
    public final String toString() {
        return "Dimension.Undefined";
    }
}

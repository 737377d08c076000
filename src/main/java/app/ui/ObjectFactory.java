/*
 * Exposes a shared ObjectBuilderImpl built with 0, plus fresh builders on request.
 */
package app.ui;

public abstract class ObjectFactory {
    public static final ObjectBuilderImpl DEFAULT = new ObjectBuilderImpl(0);

    public static final ObjectBuilderImpl create() {
        return new ObjectBuilderImpl();
    }
}

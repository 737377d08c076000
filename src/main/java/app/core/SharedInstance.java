/*
 * Exposes one eagerly created SharedInstance through the static INSTANCE field.
 */
package app.core;

public final class SharedInstance extends SharedBase {
    public static final SharedInstance INSTANCE = new SharedInstance();
}

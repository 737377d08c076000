/*
 * Exposes one shared BaseSlot instance, created when the class loads.
 */
package app.ui;

public final class DefaultInstance extends BaseSlot {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}

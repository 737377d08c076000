/*
 * Exposes one shared UiAction subclass instance through INSTANCE and adds no members.
 */
package app.ui;

public final class DefaultInstance3 extends UiAction {
    public static final DefaultInstance3 INSTANCE = new DefaultInstance3();
}

/*
 * Single shared instance of these coroutine-scope settings, created when the class loads.
 */
package app.ui;

public final class DefaultSettings extends CoroutineScopes {
    public static final DefaultSettings INSTANCE = new DefaultSettings();
}

/*
 * Singleton subclass of DispatcherBase reached through INSTANCE; it adds no members.
 */
package app.ui;

public final class DefaultDispatcher2 extends DispatcherBase {
    public static final DefaultDispatcher2 INSTANCE = new DefaultDispatcher2();

}

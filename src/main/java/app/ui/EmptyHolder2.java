/*
 * Shared singleton of a HolderBase subclass that adds no members.
 */
package app.ui;

public final class EmptyHolder2 extends HolderBase {
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();
}

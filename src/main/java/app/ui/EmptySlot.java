/*
 * Stateless BaseSlot subtype, shared through its single INSTANCE.
 */
package app.ui;

public final class EmptySlot extends BaseSlot {
    public static final EmptySlot INSTANCE = new EmptySlot();
}

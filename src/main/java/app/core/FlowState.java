/*
 * Mutable state record for one owner slot, with a fixed orientation and direction. It also holds
 * progress, neighbouring and current slots, status flags, an index, a count and an item list, all
 * of which other code fills in.
 */
package app.core;

import java.util.ArrayList;

public final class FlowState {
    public final Slot owner;
    public final int orientation;
    public final boolean reversed;
    public float progress;
    public boolean dirty;
    public Slot topSlot;
    public Slot bottomSlot;
    public Slot leftSlot;
    public Slot rightSlot;
    public Slot currentSlot;
    public Slot previousSlot;
    public boolean laidOut;
    public boolean measured;
    public boolean animating;
    public int index;
    public int count;
    public ArrayList items;

    public FlowState(Slot owner, int orientation, boolean reversed) {
        // Only progress is assigned here; the slots and the item list start null, and the flags
        // start false.
        this.progress = 0f;
        this.owner = owner;
        this.orientation = orientation;
        this.reversed = reversed;
    }
}

/*
 * Pairs a fixed QueueOwner with a list that starts empty.
 */
package app.ui;

import java.util.ArrayList;

public final class ItemQueue {
    public final QueueOwner owner;
    public final ArrayList items;

    public ItemQueue(QueueOwner owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }
}

/*
 * Holder that pairs an owner context with two arrays of the same fixed capacity, values and nodes,
 * plus a count field that starts at 0.
 */
package app.ui;

public final class SlotTable {
    public final Object[] values;
    public final CoroutineContext2 owner;
    public final ThreadContextAccessor[] nodes;
    public int count;

    public SlotTable(int capacity, CoroutineContext2 owner) {
        this.owner = owner;
        this.values = new Object[capacity];
        this.nodes = new ThreadContextAccessor[capacity];
    }
}

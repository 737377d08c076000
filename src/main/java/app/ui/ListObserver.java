/*
 * Callback contract for changes to a ListItem: a whole-list change, or an inserted, removed,
 * changed or moved range given by start position and item count.
 */
package app.ui;

public abstract class ListObserver {
    public abstract void onChanged(ListItem listItem);

    public abstract void onItemRangeChanged(ListItem listItem, int positionStart, int itemCount);

    public abstract void onItemRangeInserted(ListItem listItem, int positionStart, int itemCount);

    public abstract void onItemRangeMoved(ListItem listItem, int fromPosition, int toPosition, int itemCount);

    public abstract void onItemRangeRemoved(ListItem listItem, int positionStart, int itemCount);
}

/*
 * Adapter observer that turns change notifications into work on its RecyclerView. Each range event
 * appends an op to the AdapterUpdateQueue (code 4 change, 1 insert, 2 remove, 8 move) and ORs that
 * code into updateTypes. Only the op that makes the queue non-empty calls schedulePendingUpdate,
 * so a burst of events is handled in one pass. onChanged instead flags a structure change and
 * requests layout directly when nothing is queued.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class RecyclerViewUpdater extends AdapterObserver {
    public final RecyclerView recyclerView;

    public RecyclerViewUpdater(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged() {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.i(null);
        // A full data-set change has no range to queue, so the state is flagged as structurally
        // changed before U(true) runs.
        recyclerView.j0.structureChanged = true;
        recyclerView.U(true);
        // Layout is requested here only when the queue is empty, because queued ops already have
        // their own scheduling.
        if (!recyclerView.i.hasPendingUpdates()) {
            recyclerView.requestLayout();
        }
    }

    @Override
    public final void onItemRangeChanged(int i, int i2, Object obj) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.i(null);
        AdapterUpdateQueue updateQueue = recyclerView.i;
        // A count below 1 queues nothing and schedules nothing.
        if (i2 < 1) {
            updateQueue.getClass();
            return;
        }
        ArrayList arrayList = (ArrayList) updateQueue.pendingUpdates;
        // The payload obj travels with the change op, while the other ops pass null.
        arrayList.add(updateQueue.obtainUpdate(4, i, i2, obj));
        updateQueue.updateTypes |= 4;
        // Only the first op added to an empty queue schedules work. For example, three inserts in
        // a row add three ops but call schedulePendingUpdate once.
        if (arrayList.size() == 1) {
            schedulePendingUpdate();
        }
    }

    @Override
    public final void onItemRangeInserted(int i, int i2) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.i(null);
        AdapterUpdateQueue updateQueue = recyclerView.i;
        if (i2 < 1) {
            updateQueue.getClass();
            return;
        }
        ArrayList arrayList = (ArrayList) updateQueue.pendingUpdates;
        arrayList.add(updateQueue.obtainUpdate(1, i, i2, null));
        updateQueue.updateTypes |= 1;
        if (arrayList.size() == 1) {
            schedulePendingUpdate();
        }
    }

    @Override
    public final void onItemRangeMoved(int i, int i2) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.i(null);
        AdapterUpdateQueue updateQueue = recyclerView.i;
        updateQueue.getClass();
        // For a move the second argument is the target position, not a count. Moving an item onto
        // its own position queues nothing.
        if (i == i2) {
            return;
        }
        ArrayList arrayList = (ArrayList) updateQueue.pendingUpdates;
        arrayList.add(updateQueue.obtainUpdate(8, i, i2, null));
        updateQueue.updateTypes |= 8;
        if (arrayList.size() == 1) {
            schedulePendingUpdate();
        }
    }

    @Override
    public final void onItemRangeRemoved(int i, int i2) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.i(null);
        AdapterUpdateQueue updateQueue = recyclerView.i;
        if (i2 < 1) {
            updateQueue.getClass();
            return;
        }
        ArrayList arrayList = (ArrayList) updateQueue.pendingUpdates;
        arrayList.add(updateQueue.obtainUpdate(2, i, i2, null));
        updateQueue.updateTypes |= 2;
        if (arrayList.size() == 1) {
            schedulePendingUpdate();
        }
    }

    public final void schedulePendingUpdate() {
        int[] iArr = RecyclerView.z0;
        RecyclerView recyclerView = this.recyclerView;
        // m is posted with postOnAnimation only when both w and v are true. Otherwise D is set and
        // a layout is requested instead.
        if (recyclerView.w && recyclerView.v) {
            WeakHashMap weakHashMap = ViewAnimations.viewMap;
            recyclerView.postOnAnimation(recyclerView.m);
        } else {
            recyclerView.D = true;
            recyclerView.requestLayout();
        }
    }
}

/*
 * Node of a concurrent doubly linked list whose _next and _prev links are changed only through
 * atomic field updaters. A next link holding the REMOVED marker reads as no successor. remove()
 * walks back past removed predecessors and forward past removed successors. It then
 * compare-and-sets the successor's prev link and sets the predecessor's next link, and it repeats
 * the search whenever a neighbour was removed while it worked.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LinkedListNode {
    /**
     * The updaters give compare-and-set and lazy-set access to the volatile fields without
     * wrapping each link in an AtomicReference.
     */
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_prev");
    private volatile Object _next;
    private volatile Object _prev;

    public LinkedListNode(LinkedListNode linkedListNode) {
        this._prev = linkedListNode;
    }

    public final void clearPrev() {
        // lazySet publishes the null without a full fence, so other threads may briefly still see
        // the old predecessor.
        prevUpdater.lazySet(this, null);
    }

    public final LinkedListNode getNext() {
        Object obj = nextUpdater.get(this);
        if (obj == SubscriptionStatusMapper.REMOVED) {
            return null;
        }
        return (LinkedListNode) obj;
    }

    public abstract boolean isRemoved();

    /** Links the nearest live neighbours of this node to each other, retrying while they change. */
    public final void remove() {
        // A node whose next link is null or REMOVED is treated as already out of the list.
        if (getNext() == null) {
            return;
        }
        retry:
        while (true) {
            LinkedListNode linkedListNode = (LinkedListNode) prevUpdater.get(this);
            while (linkedListNode != null && linkedListNode.isRemoved()) {
                linkedListNode = (LinkedListNode) prevUpdater.get(linkedListNode);
            }
            LinkedListNode next = getNext();
            Intrinsics.checkNotNull(next);
            // The walk stops at a removed node that has no successor instead of running past the
            // tail.
            while (next.isRemoved()) {
                LinkedListNode following = next.getNext();
                if (following == null) {
                    break;
                }
                next = following;
            }
            while (true) {
                Object obj = prevUpdater.get(next);
                // A successor whose prev is null keeps null; only a linked successor is pointed
                // back at the found predecessor.
                LinkedListNode newPrev = (LinkedListNode) obj == null ? null : linkedListNode;
                do {
                    if (prevUpdater.compareAndSet(next, obj, newPrev)) {
                        if (linkedListNode != null) {
                            nextUpdater.set(linkedListNode, next);
                        }
                        // If either neighbour was removed after the links were written, the whole
                        // search restarts, so the new links skip that node too.
                        if (next.isRemoved() && next.getNext() != null || linkedListNode != null && linkedListNode.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (prevUpdater.get(next) == obj);
            }
        }
    }
}

/*
 * Abstract compare-and-set operations on CasOwner fields, and plain writes to a CasWaiter's next
 * link and owner thread, supplied by subclasses.
 */
package app.ui;

public abstract class NodeCasAccessor {
    public abstract boolean casFirst(CasOwner casOwner, CasNode casNode, CasNode casNode2);

    public abstract boolean casLast(CasOwner casOwner, CasWaiter casWaiter, CasWaiter casWaiter2);

    public abstract boolean casValue(CasOwner casOwner, Object obj, Object obj2);

    public abstract void setNext(CasWaiter casWaiter, CasWaiter casWaiter2);

    public abstract void setOwner(CasWaiter casWaiter, Thread thread);
}

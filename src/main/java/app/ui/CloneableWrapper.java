/*
 * Wraps a Host through its superclass; getRoot returns that host and clone returns copy().
 */
package app.ui;

public final class CloneableWrapper extends ContinuationSupport implements Cloneable2 {
    @Override
    public final Host getRoot() {
        return host;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneableWrapper(Host host) {
        super(host);
    }
}

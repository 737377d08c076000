/*
 * Continuation wrapper around a Host that returns the host as its source and implements clone
 * through copy.
 */
package app.ui;

public final class CopyableWrapper extends ContinuationSupport implements Cloneable2 {
    @Override
    public final Host source() {
        return host;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CopyableWrapper(Host host) {
        super(host);
    }
}

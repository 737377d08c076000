/*
 * Holder for a Host: clone returns copy(), and getHost returns the host passed to the parent
 * constructor.
 */
package app.ui;

public final class CloneableHolder extends ContinuationSupport implements HostProvider {
    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final Host getHost() {
        return this.host;
    }

    public CloneableHolder(Host host) {
        super(host);
    }
}

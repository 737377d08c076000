/*
 * Exposes the host given at construction through HostProvider and implements clone by delegating
 * to copyContext.
 */
package app.ui;

public final class CloneableContext extends ContinuationSupport implements HostProvider {
    @Override
    public final Host getHost() {
        return this.host;
    }

    @Override
    public final Object clone() {
        return copyContext();
    }

    public CloneableContext(Host host) {
        super(host);
    }
}

/*
 * clone returns the inherited copy(), and getHolder exposes the inherited host passed to the
 * constructor.
 */
package app.ui;

public final class CloneableDelegate extends ContinuationSupport implements Cloneable2 {
    public CloneableDelegate(Host host) {
        super(host);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override // app.ui.Cloneable2
    public final Host getHolder() {
        return this.host;
    }
}

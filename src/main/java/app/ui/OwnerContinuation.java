/*
 * Exposes the host held by ContinuationSupport as the owner, and implements clone by delegating to
 * copy.
 */
package app.ui;

public final class OwnerContinuation extends ContinuationSupport implements Cloneable2 {
    @Override
    public final Host getOwner() {
        return this.host;
    }

    public OwnerContinuation(Host morphingLoader) {
        super(morphingLoader);
    }

    @Override
    public final Object clone() {
        return copy();
    }
}

/*
 * Cloneable subclass of ContinuationSupport that returns the inherited host and implements clone
 * by delegating to the inherited copy method.
 */
package app.ui;

public final class CloneableWrapper2 extends ContinuationSupport implements Cloneable2 {
    @Override
    public final Host getHost() {
        return this.host;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneableWrapper2(Host actionHolder) {
        super(actionHolder);
    }
}

/*
 * Forwards index and count changes to its PagerHelper through PagerHelper's static notify methods,
 * and passes the helper and 7 to the FabConfig constructor.
 */
package app.ui;

public final class StateForwarder extends FabConfig {
    public final PagerHelper target;

    public StateForwarder(PagerHelper pagerHelper) {
        super(pagerHelper, 7);
        this.target = pagerHelper;
    }

    @Override // app.ui.FabConfig
    public final void onIndexChanged(int i) {
        PagerHelper.notifyIndexChanged(this.target, i);
    }

    @Override // app.ui.FabConfig
    public final void onCountChanged(int i) {
        PagerHelper.notifyCountChanged(this.target, i);
    }
}

/*
 * Pairs a Lifecycle2 with a StateChangeListener and registers the listener on it as soon as the
 * binding is constructed.
 */
package app.ui;

public final class ObserverBinding {

    public final Lifecycle2 source;

    public StateChangeListener listener;

    public ObserverBinding(Lifecycle2 lifecycle2, StateChangeListener stateChangeListener) {
        this.source = lifecycle2;
        this.listener = stateChangeListener;
        lifecycle2.addListener(stateChangeListener);
    }
}

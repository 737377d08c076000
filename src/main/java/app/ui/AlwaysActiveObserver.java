/*
 * Binds a listener to a LiveDataBase through an entry whose shouldBeActive always returns true.
 */
package app.ui;

public final class AlwaysActiveObserver extends ObserverEntry {
    @Override
    public final boolean shouldBeActive() {
        return true;
    }

    public AlwaysActiveObserver(LiveDataBase liveData, ChangeListener observer) {
        super(liveData, observer);
    }
}

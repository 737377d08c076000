/*
 * Holds the array of delegates it is given, storing the reference as passed.
 */
package app.ui;

public final class CompositeCallback implements DelegateInterface {
    public final DelegateItem[] delegates;

    public CompositeCallback(DelegateItem[] delegates) {
        this.delegates = delegates;
    }
}

/*
 * NotifyRegistry subclass that only forwards its callback to the parent constructor and exposes
 * one shared RegistryCallback.
 */
package app.ui;

public final class DefaultInstanceHolder extends NotifyRegistry {
    public static final RegistryCallback instance = new RegistryCallback(1);

    public DefaultInstanceHolder(NotifyCallback notifyCallback) {
        super(notifyCallback);
    }
}

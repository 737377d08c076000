/*
 * Registers and unregisters Acceptor callbacks for multi-window mode changes.
 */
package app.ui;

public interface OnMultiWindowModeListenerRegistry {
    void addOnMultiWindowModeChangedListener(Acceptor callback);
    void removeOnMultiWindowModeChangedListener(Acceptor callback);
}

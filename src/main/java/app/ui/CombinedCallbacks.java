/*
 * Merges EventCallbacks and KeyEventHandler into one interface for implementers.
 */
package app.ui;

public interface CombinedCallbacks extends EventCallbacks, KeyEventHandler {
}

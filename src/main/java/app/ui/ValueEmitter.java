/*
 * Marker interface adding no members to DeferredHandle.
 */
package app.ui;

public interface ValueEmitter extends DeferredHandle {
}

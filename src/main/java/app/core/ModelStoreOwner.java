/*
 * Gives access to the ModelStore held by the implementer.
 */
package app.core;

public interface ModelStoreOwner {
    ModelStore getViewModelStore();
}

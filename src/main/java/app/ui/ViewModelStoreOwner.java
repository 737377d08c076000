/*
 * Single-method contract for anything that can hand out a ViewModelStore.
 */
package app.ui;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}

/*
 * Callback interface whose one method, onCancel, takes no arguments and returns nothing.
 */
package app.ui;

public interface CancelListener3 {
    void onCancel();
}

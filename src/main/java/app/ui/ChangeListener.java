/*
 * Callback interface that receives one untyped value through onChanged.
 */
package app.ui;

public interface ChangeListener {
    void onChanged(Object value);
}

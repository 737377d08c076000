/*
 * Callback through which a failure is handed over as an Exception.
 */
package app.ui;

public interface ErrorCallback {
    void onError(Exception exception);
}

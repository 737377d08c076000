/*
 * Abstract hook that receives a target, a value, an int code and one extra object.
 */
package app.ui;

public abstract class NotifyCallback {
    public abstract void onNotifyCallback(Object target, Object value, int i, Object obj);
}

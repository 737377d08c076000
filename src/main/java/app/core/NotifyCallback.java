/*
 * Abstract hook that receives a callback, a sender, an int argument and an extra object.
 */
package app.core;

public abstract class NotifyCallback {
    public abstract void onNotifyCallback(Object callback, Object sender, int arg, Object extra);
}

/*
 * Exposes one shared INSTANCE, created at class load; it declares nothing else.
 */
package app.ui;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}

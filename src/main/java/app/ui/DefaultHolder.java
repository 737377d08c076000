/*
 * Holds one SharedLock, built with argument 0 at class initialization and shared by every caller.
 */
package app.ui;

public abstract class DefaultHolder {
   public static final SharedLock DEFAULT = new SharedLock(0);
}

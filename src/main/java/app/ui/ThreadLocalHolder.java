/*
 * Holds the constant ZERO; its static initializer also fills a local array with four ThreadLocal
 * instances.
 */
package app.ui;

public abstract class ThreadLocalHolder {
    public static final int ZERO;

    static {
        ZERO = 0;
        ThreadLocal[] locals = new ThreadLocal[4];
        int i = 0;
        while (i < 4) {
            locals[i] = new ThreadLocal();
            i++;
        }
    }
}

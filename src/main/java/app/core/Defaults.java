package app.core;

/**
 * Singleton marker object.
 */
public final class Defaults extends Object {

    /** The singleton instance of this class. */
    public static final Defaults INSTANCE = new Defaults();
}

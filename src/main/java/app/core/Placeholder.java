package app.core;

/**
 * Shared {@link UserCommand} instance.
 */
public final class Placeholder extends UserCommand {

    /** The singleton instance of this class. */
    public static final Placeholder INSTANCE = new Placeholder();
}

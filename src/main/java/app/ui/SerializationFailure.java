/*
 * Unchecked exception that carries a message together with the underlying cause.
 */
package app.ui;

public final class SerializationFailure extends RuntimeException {
    public SerializationFailure(String message, Throwable cause) {
        super(message, cause);
    }
}

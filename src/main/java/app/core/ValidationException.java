/*
 * A final AppException subtype that carries only a message, which it hands unchanged to the
 * superclass constructor.
 */
package app.core;

public final class ValidationException extends AppException {

    /**
     * Fixed serialization version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 3283890091615336259L;

    /**
     * Creates a new exception.
     * 
     * @param message A human-readable description of the error.
     */
    public ValidationException(final String message) {
        super(message);
    }

}

/*
 * An exception whose only behaviour is passing its message to ProtoMessages.
 */
package app.ui;

public final class ErrorMessageException extends ProtoMessages {
    private static final long serialVersionUID = 3283890091615336259L;

    public ErrorMessageException(String message) {
        super(message);
    }
}

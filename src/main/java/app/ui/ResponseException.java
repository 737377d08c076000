/*
 * Exception that holds only a message, passed unchanged to BaseException.
 */
package app.ui;

public final class ResponseException extends BaseException {
    public ResponseException(String message) {
        super(message);
    }
}

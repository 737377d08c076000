/*
 * Application exception that carries only a message, passed on to AppException.
 */
package app.ui;

public final class MessageException extends AppException {
    public MessageException(String str) {
        super(str);
    }
}

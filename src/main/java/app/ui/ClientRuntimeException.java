/*
 * Defines an Android runtime exception that carries only a message.
 */
package app.ui;

import android.util.AndroidRuntimeException;

public final class ClientRuntimeException extends AndroidRuntimeException {
    public ClientRuntimeException(String str) {
        super(str);
    }
}

/*
 * Timeout watchdog for one socket: it closes the socket when the timeout fires and builds the
 * exception reported for that timeout.
 */
package app.ui;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeoutCloser extends TimeoutWatchdog {
    public final Socket socket;

    public SocketTimeoutCloser(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(IOException iOException) {
        // The message is always "timeout", and a non-null cause is chained so the underlying
        // IOException stays visible.
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        Socket socket = this.socket;
        // Closing the socket makes a blocked read or write on it fail; close failures are logged
        // at WARNING rather than thrown.
        try {
            socket.close();
        } catch (Exception e) {
            IoLogging.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e2) {
            // An AssertionError is logged and swallowed only when
            // CoroutineLauncher.isAndroidGetsocknameError accepts it; any other is rethrown.
            if (!CoroutineLauncher.isAndroidGetsocknameError(e2)) {
                throw e2;
            }
            IoLogging.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e2);
        }
    }
}

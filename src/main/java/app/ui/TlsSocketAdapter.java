/*
 * Socket adapter factory whose isSupported always returns false, after it reads
 * TlsPlatform.available and calls CoroutineLauncher.initialize(). createAdapter returns a new
 * DefaultSslSocketHandler.
 */
package app.ui;

import javax.net.ssl.SSLSocket;

public final class TlsSocketAdapter implements SslSocketAdapterFactory {
    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        boolean z = TlsPlatform.available;
        CoroutineLauncher.initialize();
        return false;
    }

    @Override
    public final SslSocketHandler createAdapter(SSLSocket sSLSocket) {
        return new DefaultSslSocketHandler();
    }
}

/*
 * matchesSocket triggers ProviderLoader.load() and always answers false; createSocketAdapter
 * returns a new PlatformSocketAdapter for any socket.
 */
package app.core;

import javax.net.ssl.SSLSocket;

public final class AndroidSocketAdapterFactory implements SocketAdapterFactory {

    public AndroidSocketAdapterFactory() {
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        boolean supported = ProviderSupport.supported;
        ProviderLoader.load();
        return false;
    }

    @Override
    public final SocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        return new PlatformSocketAdapter();
    }
}

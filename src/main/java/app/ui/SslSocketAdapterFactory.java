/*
 * Contract for checking whether an SSL socket is supported and creating an adapter for it.
 */
package app.ui;

import javax.net.ssl.SSLSocket;

public interface SslSocketAdapterFactory
{
    boolean isSupported(SSLSocket sslsocket);

    SslSocketAdapter createAdapter(SSLSocket sslsocket);
}

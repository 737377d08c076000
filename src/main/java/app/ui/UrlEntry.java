/*
 * Mutable holder for a port, a URL stored as Object and a timestamp. The no-argument constructor
 * leaves them 0 and null.
 */
package app.ui;

import java.net.URL;

public final class UrlEntry {
    public int port;
    public long timestamp;

    public Object url;

    public UrlEntry(int port, URL url, long timestamp) {
        this.port = port;
        this.url = url;
        this.timestamp = timestamp;
    }

    public UrlEntry() {
    }
}

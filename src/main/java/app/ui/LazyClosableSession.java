/*
 * Wraps a source that is opened lazily and released together with an optional Closeable. e and
 * close both synchronize on this instance, so a caller cannot obtain the cached value while close
 * is running.
 */
package app.ui;

import java.io.Closeable;

import app.ui.JX;
import app.ui.Pb;
import app.ui.kA;

public final class LazyClosableSession extends kA {
    public final String key;
    public final Closeable closeable;
    public boolean closed;
    public final SessionLookup lookup;
    public JX cached;
    public final ZipPath source;

    public LazyClosableSession(ZipPath source, SessionLookup lookup, String key, Closeable closeable) {
        this.source = source;
        this.lookup = lookup;
        this.key = key;
        this.closeable = closeable;
    }

    @Override
    public final AvatarParser d() {
        return null;
    }

    // Opens the source on first use and caches it until closed.
    @Override
    public final synchronized Pb e() {
        if (!this.closed) {
            JX buffer = this.cached;
            if (buffer != null) {
                return buffer;
            }
            // On the first call, the source path is resolved through lookup and turned into a
            // buffer by CoroutineLauncher.buildSource. Later calls return that same object until
            // close.
            JX buffer2 = CoroutineLauncher.buildSource(this.lookup.find(this.source));
            this.cached = buffer2;
            return buffer2;
        }
        // After close, every call fails with IllegalStateException, even if a value was cached
        // before.
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final synchronized void close() {
        // Set before releasing, so later calls to e fail instead of reopening the source.
        this.closed = true;
        JX buffer = this.cached;
        if (buffer != null) {
            Closer.closeQuietly(buffer);
        }
        Closeable closeable = this.closeable;
        if (closeable != null) {
            Closer.closeQuietly(closeable);
        }
    }
}

/*
 * Wraps an InputStream and passes every read, skip and close straight to it. available reports the
 * fixed value 1073741824 until any read returns -1, and reports 0 from then on. Bytes read do not
 * reduce that figure, and skip never changes it.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;

public final class ProgressInputStream extends InputStream {
    public final InputStream source;
    public int remaining;

    public ProgressInputStream(InputStream inputStream) {
        this.source = inputStream;
        this.remaining = 1073741824;
    }

    /**
     * The reported figure comes only from the remaining field; the wrapped stream's own available
     * is never consulted.
     */
    @Override
    public final int available() {
        return this.remaining;
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }

    @Override
    public final int read() throws IOException {
        int read = this.source.read();
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }

    @Override
    public final long skip(long j) throws IOException {
        return this.source.skip(j);
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        int read = this.source.read(bArr);
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read = this.source.read(bArr, i, i2);
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }
}

/*
 * Adapts a byte source to java.io.InputStream. kind 0 reads straight from a SegmentBuffer, while
 * any other kind reads through a BufferedByteSource that refills its buffer from upstream. Every
 * method casts the source by kind, so kind must match the source type given at construction.
 * Single bytes come back as 0 to 255, and -1 marks the end of the stream.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public final int kind;
    public final ByteSource source;

    public SourceInputStream(ByteSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    private final void noOp() {}

    @Override
    public final int available() throws IOException {
        switch (this.kind) {
            case 0:
                // Reports only what is already buffered, clamped to Integer.MAX_VALUE so a larger
                // size does not wrap negative; it never pulls from upstream.
                return (int) Math.min(((SegmentBuffer) this.source).size, Integer.MAX_VALUE);
            default:
                BufferedByteSource bufferedSource = (BufferedByteSource) this.source;
                // Every operation on a closed buffered source throws IOException instead of
                // touching the buffer.
                if (bufferedSource.closed) {
                    throw new IOException("closed");
                }
                return (int) Math.min(bufferedSource.buffer.size, Integer.MAX_VALUE);
        }
    }

    @Override
    public final void close() {
        switch (this.kind) {
            // Closing the direct-buffer variant does nothing; only the buffered variant closes its
            // source.
            case 0:
                break;
            default:
                ((BufferedByteSource) this.source).close();
                break;
        }
    }

    @Override
    public final int read() throws IOException {
        switch (this.kind) {
            case 0:
                SegmentBuffer buffer = (SegmentBuffer) this.source;
                // Masking with 255 turns a byte such as -1 into 255, which keeps -1 free to mean
                // end of stream.
                return buffer.size > 0 ? buffer.readByte() & 255 : -1;
            default:
                BufferedByteSource bufferedSource = (BufferedByteSource) this.source;
                if (bufferedSource.closed) {
                    throw new IOException("closed");
                }
                SegmentBuffer buffer2 = bufferedSource.buffer;
                // When the buffer is empty, one refill of up to 8192 bytes is requested. A -1 from
                // upstream ends the stream; otherwise the next byte comes from the refilled
                // buffer.
                if (buffer2.size == 0 && bufferedSource.upstream.readAtMost(buffer2, 8192L) == -1) {
                    return -1;
                }
                return buffer2.readByte() & 255;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return ((SegmentBuffer) this.source) + ".inputStream()";
            default:
                return ((BufferedByteSource) this.source) + ".inputStream()";
        }
    }

    @Override
    public final int read(byte[] data, int offset, int byteCount) throws IOException {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(data, "sink");
                return ((SegmentBuffer) this.source).readBytes(data, offset, byteCount);
            default:
                Intrinsics.checkNotNullParameter(data, "data");
                BufferedByteSource bufferedSource = (BufferedByteSource) this.source;
                if (bufferedSource.closed) {
                    throw new IOException("closed");
                }
                // Offset and count are checked against the array length before any refill happens.
                Bounds.checkRange(data.length, offset, byteCount);
                SegmentBuffer buffer = bufferedSource.buffer;
                // Only one refill is attempted per call; the rest is left to readBytes on the
                // buffer.
                if (buffer.size == 0 && bufferedSource.upstream.readAtMost(buffer, 8192L) == -1) {
                    return -1;
                }
                return buffer.readBytes(data, offset, byteCount);
        }
    }
}

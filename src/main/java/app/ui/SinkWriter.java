/*
 * Outgoing body sink for one FrameStream. Written bytes collect in a local buffer and go to the
 * connection as data frames only as far as the stream's write window allows, that is, writeLimit
 * minus writtenBytes. The window is reserved under the stream lock, and the frame is written after
 * the lock is released. close sends the final frame with the end flag set.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;


public final class SinkWriter implements ByteSink {
    public final FrameStream stream;
    public final boolean finished;
    public final DataBuffer buffer;
    /**
     * Set only by close, under the stream lock; once set it also ends window waits in emitBuffer.
     */
    public boolean closed;

    public SinkWriter(FrameStream stream, boolean z) {
        this.stream = stream;
        this.finished = z;
        this.buffer = new DataBuffer();
    }

    @Override
    public final void write(DataBuffer source, long j) {
        Intrinsics.checkNotNullParameter(source, "source");
        byte[] emptyBytes = Objects2.EMPTY_BYTES;
        DataBuffer buffer = this.buffer;
        buffer.write(source, j);
        // Sends while at least 16384 bytes are buffered; a smaller remainder waits for flush or
        // close.
        while (buffer.size >= 16384) {
            emitBuffer(false);
        }
    }

    /**
     * z asks for the end flag, which is set only when this call sends everything left in the
     * buffer.
     */
    public final void emitBuffer(boolean z) {
        long min;
        boolean last;
        FrameStream stream = this.stream;
        synchronized (stream) {
            stream.writeTimeout.enter();
            try {
                // Wait for write window unless finished, closed or the stream failed
                while (stream.writtenBytes >= stream.writeLimit && !this.finished && !this.closed) {
                    int errorCode;
                    synchronized (stream) {
                        errorCode = stream.errorCode;
                    }
                    if (errorCode != 0) {
                        break;
                    }
                    stream.waitForIo();
                }
            } finally {
                stream.writeTimeout.exit();
            }
            stream.checkOutgoing();
            // Reserves what fits. Example: with writeLimit 65535, writtenBytes 60000 and 10000
            // bytes buffered, 5535 bytes go out and last stays false.
            min = Math.min(stream.writeLimit - stream.writtenBytes, this.buffer.size);
            stream.writtenBytes += min;
            last = z && min == this.buffer.size;
        }
        this.stream.writeTimeout.enter();
        try {
            FrameStream stream2 = this.stream;
            stream2.connection.writeData(stream2.id, last, this.buffer, min);
        } finally {
            this.stream.writeTimeout.exit();
        }
    }

    @Override
    public final WatchdogTimeout timeout() {
        return this.stream.writeTimeout;
    }

    @Override
    public final void close() {
        FrameStream stream = this.stream;
        byte[] emptyBytes = Objects2.EMPTY_BYTES;
        boolean noError;
        synchronized (stream) {
            // A second close returns here without sending anything.
            if (this.closed) {
                return;
            }
            synchronized (stream) {
                noError = stream.errorCode == 0;
            }
        }
        FrameStream stream2 = this.stream;
        // Drains with the end flag requested, so the last chunk ends the stream. With nothing
        // buffered and no stream error, an empty end frame is sent instead.
        if (!stream2.sink.finished) {
            if (this.buffer.size > 0) {
                while (this.buffer.size > 0) {
                    emitBuffer(true);
                }
            } else if (noError) {
                stream2.connection.writeData(stream2.id, true, null, 0L);
            }
        }
        // Marked closed only after the final data is handed off, so the drain above still waits
        // for window.
        synchronized (this.stream) {
            this.closed = true;
        }
        this.stream.connection.flush();
        this.stream.closeIfDone();
    }

    @Override
    public final void flush() {
        FrameStream stream = this.stream;
        byte[] emptyBytes = Objects2.EMPTY_BYTES;
        synchronized (stream) {
            stream.checkOutgoing();
        }
        // Each sent chunk is flushed to the connection before the next wait for window.
        while (this.buffer.size > 0) {
            emitBuffer(false);
            this.stream.connection.flush();
        }
    }
}

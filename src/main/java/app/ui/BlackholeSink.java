/*
 * A byte sink that discards whatever is written to it; close and flush do nothing and there is no
 * timeout.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;


public final class BlackholeSink implements ByteSink {
    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        // Skipping advances the source, so the caller sees the bytes as consumed.
        source.skip(byteCount);
    }

    @Override
    public final SinkTimeout timeout() {
        return SinkTimeout.NONE;
    }
}

/*
 * Cache task, built with a name and a true flag. It reads past length bytes of one stream's data
 * in the frame source, then resets that stream with code 9 through the owner's frame writer. Last,
 * it removes the stream id from the owner's pushed streams while holding the owner's monitor.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Skips the data of a pushed stream, resets that stream and drops it from the pending pushes.
 */
public final class StreamDiscardTask extends CacheTask {
    public final FrameSource source;
    public final int streamId;
    public final DiskCache owner;
    public final int length;

    public StreamDiscardTask(String str, DiskCache diskCache, int i, FrameSource frameSource, int i2, boolean z) {
        super(str, true);
        this.owner = diskCache;
        this.streamId = i;
        this.source = frameSource;
        this.length = i2;
    }

    @Override
    public final long a() {
        try {
            // keeps the IOException handler legal
            if (false) {
                throw (IOException) null;
            }
            // Throws NullPointerException if the owner has no push observer, and this happens
            // before any bytes are skipped.
            this.owner.pushObserver.getClass();
            FrameSource frameSource = this.source;
            int i = this.length;
            Intrinsics.checkNotNullParameter(frameSource, "source");
            // The data is skipped before the reset, so the source is left positioned past this
            // stream's bytes even though they are dropped.
            frameSource.skip(i);
            this.owner.frameWriter.resetStream(this.streamId, 9);
            synchronized (this.owner) {
                // pushedStreams is keyed by the boxed stream id, so the int is boxed to match.
                this.owner.pushedStreams.remove(Integer.valueOf(this.streamId));
            }
            // Success and IOException both return -1, so to the caller a failed skip or reset
            // looks the same as success.
            return -1L;
        } catch (IOException unused) {
            return -1L;
        }
    }
}

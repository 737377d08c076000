package app.ui;

/**
 * Per event name: the start of the current one-minute window, the lines written in it and the
 * lines skipped since the last one written.
 */
public final class EventCounter {
    public long windowStart;
    public int count;
    public int skipped;
}

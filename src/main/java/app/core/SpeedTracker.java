/*
 * Holds speed-sampling state: an empty sample list, zero byte total and timestamp, and a capacity
 * fixed at 5.
 */
package app.core;

import java.util.ArrayList;

public final class SpeedTracker {
    public final int capacity;
    public long lastTimestamp;
    public final ArrayList samples;
    public long totalBytes;

    public SpeedTracker() {
        this.samples = new ArrayList<>();
        this.capacity = 5;
        this.totalBytes = 0L;
        this.lastTimestamp = 0L;
    }
}

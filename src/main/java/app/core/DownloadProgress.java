/*
 * Value type for one in-progress download report, holding downloaded bytes, total bytes and a
 * percent, with equality and hashing over all three.
 */
package app.core;

public final class DownloadProgress extends DownloadState {
    public final long downloadedBytes;
    public final long totalBytes;
    public final int percent;

    public DownloadProgress(long downloadedBytes, long totalBytes, int percent) {
        this.percent = percent;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress that = (DownloadProgress) other;
        int i = that.percent;
        // Percent is compared first. A report with the same byte counts but a different percent is
        // not equal.
        if (this.percent != i) {
            return false;
        }
        if (this.downloadedBytes != that.downloadedBytes) {
            return false;
        }
        return this.totalBytes == that.totalBytes;
    }

    @Override
    public final int hashCode() {
        // The hash runs through percent, downloadedBytes and totalBytes in that order, multiplying
        // by 31 between steps; mixHash folds in downloadedBytes.
        int i = Integer.hashCode(this.percent) * 31;
        int combined = TextFormatKt.mixHash(this.downloadedBytes, i, 31);
        return Long.hashCode(this.totalBytes) + combined;
    }

    @Override
    public final String toString() {
        // The printed label is Downloading, not the class name.
        return "Downloading(percent=" + this.percent + ", downloadedBytes=" + this.downloadedBytes + ", totalBytes=" + this.totalBytes + ")";
    }
}

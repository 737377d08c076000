/*
 * Holds a source together with an array of entries, a final flag, a count and flags. count is
 * stored apart from entries.length and is not checked against it. The array reference is kept as
 * given, so its elements can still change.
 */
package app.ui;

public final class SourceBundle {
    public final BundleEntry[] entries;
    public final boolean isFinal;
    public final BundleSource source;
    public final int flags;
    public final int count;

    public SourceBundle(BundleSource source, BundleEntry[] entries,
                 boolean isFinal, int count, int flags) {
        this.source = source;
        this.entries = entries;
        this.isFinal = isFinal;
        this.count = count;
        this.flags = flags;
    }
}

/*
 * Pairs a dirty flag with a long timestamp; both start at their defaults.
 */
package app.core;

public final class StampedFlag {
    public boolean dirty;
    public long timestamp;
}

/*
 * Closed integer range from start to endInclusive built on SteppedRange; emptiness, equality,
 * hashing, membership and the text form use only the two bounds and never the step.
 */
package app.ui;

public final class IntRange2 extends SteppedRange implements BoundedRange {
    /**
     * Start 1 lies above end 0, which makes this range empty.
     */
    public static final IntRange2 EMPTY = new IntRange2(1, 0, 1);

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange2) {
            // All empty ranges are equal whatever their bounds, so 5..3 equals 2..1, and hashCode
            // returns -1 for every empty range to stay consistent.
            if (isEmpty() && ((IntRange2) obj).isEmpty()) {
                return true;
            }
            if (this.start == ((IntRange2) obj).start && this.endInclusive == ((IntRange2) obj).endInclusive) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.endInclusive);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.start);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (this.start * 31) + this.endInclusive;
    }

    public final boolean contains(int i) {
        // Example: 0..10 contains 10 but not 11; in an empty range no value can pass both tests.
        if (this.start <= i && i <= this.endInclusive) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEmpty() {
        if (this.start > this.endInclusive) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public IntRange2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}

/*
 * Closed float interval. It is empty when start is greater than end, or when either bound is NaN,
 * because the <= test is then false.
 */
package app.core;

public final class FloatRange implements ComparableRange {
    public final float _start;
    public final float _endInclusive;

    public FloatRange(float start, float endInclusive) {
        this._start = start;
        this._endInclusive = endInclusive;
    }

    /**
     * Compares through floatValue, so both arguments must be Numbers or the cast throws
     * ClassCastException.
     */
    public final boolean lessThanOrEqual(Comparable comparable, Comparable comparable2) {
        return ((Number) comparable).floatValue() <= ((Number) comparable2).floatValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FloatRange)) {
            return false;
        }
        // All empty ranges equal each other whatever their bounds, for example 2..1 equals 5..0;
        // non-empty ranges must match on both bounds by ==.
        if (!isEmpty() || !((FloatRange) obj).isEmpty()) {
            FloatRange floatRange = (FloatRange) obj;
            if (this._start != floatRange._start || this._endInclusive != floatRange._endInclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Float.valueOf(this._endInclusive);
    }

    @Override
    public final Comparable getStart() {
        return Float.valueOf(this._start);
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, which keeps hashCode consistent with equals for ranges
        // such as 2..1 and 5..0.
        if (isEmpty()) {
            return -1;
        }
        return Float.hashCode(this._endInclusive) + (Float.hashCode(this._start) * 31);
    }

    @Override
    public final boolean isEmpty() {
        return !(this._start <= this._endInclusive);
    }

    @Override
    public final String toString() {
        // Prints the bounds joined by two dots, for example 1.0..2.5.
        return this._start + ".." + this._endInclusive;
    }
}

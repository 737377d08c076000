/*
 * Wraps a long whose 64 bits are read as an unsigned number, giving it unsigned ordering, value
 * equality and a decimal string. equals and hashCode use the raw bits, while compareTo and
 * toString treat them as a value from 0 to 2^64 - 1.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedLong implements Comparable {
    public final long data;

    public UnsignedLong(long data) {
        this.data = data;
    }

    @Override
    public final int compareTo(Object obj) {
        // Example: data -1, which is unsigned 2^64 - 1, compared with 1 becomes Long.MAX_VALUE
        // against Long.MIN_VALUE + 1, so -1 sorts after 1.
        long other = ((UnsignedLong) obj).data;
        // Flipping the sign bit maps unsigned order onto signed order.
        long left = this.data ^ Long.MIN_VALUE;
        long right = other ^ Long.MIN_VALUE;
        if (left < right) {
            return -1;
        }
        return left == right ? 0 : 1;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof UnsignedLong) && this.data == ((UnsignedLong) obj).data;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.data);
    }

    @Override
    public final String toString() {
        long value = this.data;
        // Non-negative bits have the same value signed and unsigned, so the plain conversion is
        // enough.
        if (value >= 0) {
            MathUtil.checkRadix(10);
            String string = Long.toString(value, 10);
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        }
        // Unsigned division by the radix: halve first so the quotient stays non-negative, then correct.
        long radix = 10;
        // Example for -1, which is 18446744073709551615: the quotient estimate is
        // 1844674407370955160 and the remainder comes out 15. The correction turns these into
        // 1844674407370955161 and 5, and concatenating them gives the full digits.
        long quotient = ((value >>> 1) / radix) << 1;
        long remainder = value - (quotient * radix);
        if (remainder >= radix) {
            remainder -= radix;
            quotient++;
        }
        MathUtil.checkRadix(10);
        String string2 = Long.toString(quotient, 10);
        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
        MathUtil.checkRadix(10);
        String string3 = Long.toString(remainder, 10);
        Intrinsics.checkNotNullExpressionValue(string3, "toString(...)");
        return string2.concat(string3);
    }
}

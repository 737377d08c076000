/*
 * A Serializable pair of two nullable objects with value equality, hashing and a parenthesized
 * string form.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ValuePair implements Serializable {
    public final Object first;
    public final Object second;

    public ValuePair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValuePair)) {
            return false;
        }
        ValuePair valuePair = (ValuePair) obj;
        // Two pairs are equal only when both positions match; a null matches only a null.
        return Intrinsics.areEqual(this.first, valuePair.first) && Intrinsics.areEqual(this.second, valuePair.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // The hash is 31 times the first hash plus the second. For example, a null first and a
        // second hashing to 5 give 5.
        int hash = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hash + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints as (first, second), with a null shown as null.
        return "(" + this.first + ", " + this.second + ")";
    }
}

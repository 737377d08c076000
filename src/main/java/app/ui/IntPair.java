/*
 * Immutable pair of ints with value equality.
 */
package app.ui;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int i, int i2) {
        this.first = i;
        this.second = i2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // instanceof admits subclasses, so a subclass instance with the same values compares
        // equal.
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair other = (IntPair) obj;
        return this.first == other.first && this.second == other.second;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // XOR makes (1, 2) and (2, 1) both hash to 3, and any pair with equal values hashes to 0.
        return this.first ^ this.second;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Formats as first(second); for example (3, 7) prints "3(7)".
        StringBuilder sb = new StringBuilder();
        sb.append(this.first);
        sb.append('(');
        int i = this.second;
        sb.append(i);
        sb.append(')');
        return sb.toString();
    }
}

/*
 * Describes one list edit as a type, a start and end position and an optional payload. toString
 * names types 1, 2, 4 and 8 as add, rm, up and mv, and equality treats an mv between neighbouring
 * positions as the same edit in either direction.
 */
package app.ui;

public final class EditOp {

    public int start;
    public int end;
    public int type;

    public Object payload;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || EditOp.class != obj.getClass()) return false;
        EditOp other = (EditOp) obj;
        int i = this.type;
        if (i != other.type) {
            return false;
        } else if (i == 8 && Math.abs(this.end - this.start) == 1 && this.end == other.start && this.start == other.end) {
            return true;
        } else {
            if (this.end != other.end) {
                return false;
            }
            if (this.start != other.start) {
                return false;
            }
            Object obj2 = this.payload;
            if (obj2 != null) {
                if (!obj2.equals(other.payload)) {
                    return false;
                }
            } else if (other.payload != null) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int type = this.type;
        int start = this.start;
        int end = this.end;
        // Sorting the ends for such moves keeps hashCode consistent with equals: 3 to 4 and 4 to 3
        // both give ((8*31+3)*31)+4 = 7785. The payload is left out of the hash.
        if (type == 8 && Math.abs(end - start) == 1) {
            start = Math.min(this.start, this.end);
            end = Math.max(this.start, this.end);
        }
        return (((type * 31) + start) * 31) + end;
    }

    @Override
    public final String toString() {
        int identityHashCode = System.identityHashCode(this);
        int i = this.type;
        String opName = i != 1 ? (i != 2 ? (i != 4 ? (i != 8 ? "??" : "mv") : "up") : "rm") : "add";
        return Integer.toHexString(identityHashCode) + "[" + opName + ",s:" + this.start + "c:" + this.end + ",p:" + this.payload + "]";
    }
}

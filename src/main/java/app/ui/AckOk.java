/*
 * Wraps one nullable acknowledgement sequence number as a ChatResult; equality, hashing and text
 * output all derive from that single field.
 */
package app.ui;

public final class AckOk extends ChatResult {
    public final Long ackSeq;

    public AckOk(Long l) {
        this.ackSeq = l;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AckOk)) {
            return false;
        }
        AckOk ackOk = (AckOk) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.ackSeq, ackOk.ackSeq);
    }

    @Override
    public final int hashCode() {
        Long l = this.ackSeq;
        // A null sequence hashes to 0, consistent with equals treating two null sequences as
        // equal.
        return l == null ? 0 : l.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(ackSeq=" + this.ackSeq + ")";
    }
}

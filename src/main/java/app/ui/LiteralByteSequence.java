/*
 * Byte sequence backed directly by a whole byte array starting at offset 0. equals compares
 * contents byte by byte against another array-backed sequence and hands other ByteSequence kinds
 * to their own equals.
 */
package app.ui;

import java.util.Iterator;

public class LiteralByteSequence extends ByteSequence {
    private static final long serialVersionUID = 1;
    public final byte[] bytes;

    public LiteralByteSequence(byte[] bytes) {
        this.hash = 0;
        // getClass() on a null array throws NullPointerException, so construction fails at once on
        // null input.
        bytes.getClass();
        this.bytes = bytes;
    }

    public byte byteAt(int i) {
        return this.bytes[i];
    }

    /**
     * Checks run in order: identity, type, size, then the empty case. Sequences of different
     * length therefore return false before any bytes are read.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteSequence)) {
            return false;
        }
        if (size() != ((ByteSequence) obj).size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }
        if (!(obj instanceof LiteralByteSequence)) {
            // For a ByteSequence that is not array-backed, the answer is that object's equals
            // applied to this.
            return obj.equals(this);
        }
        LiteralByteSequence other = (LiteralByteSequence) obj;
        int hash = this.hash;
        int otherHash = other.hash;
        // A zero hash is treated as unknown. Only when both hashes are nonzero and differ does the
        // method return false without reading bytes.
        if (hash == 0 || otherHash == 0 || hash == otherHash) {
            int size = size();
            if (size > other.size()) {
                throw new IllegalArgumentException("Length too large: " + size + size());
            } else if (size > other.size()) {
                throw new IllegalArgumentException(PathShapes.joinWithIndex("Ran off end of other: 0, ", size, ", ").append(other.size()).toString());
            } else {
                byte[] ownBytes = this.bytes;
                byte[] otherBytes = other.bytes;
                // Walks this sequence from getOffset() to getOffset() + size while otherIndex
                // walks the other from its own offset; with both offsets at 0, byte i is compared
                // with byte i.
                int offset = getOffset() + size;
                int offset2 = getOffset();
                for (int otherIndex = other.getOffset(); offset2 < offset; otherIndex++) {
                    if (ownBytes[offset2] != otherBytes[otherIndex]) {
                        return false;
                    }
                    offset2++;

                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the first i bytes to the start of bArr; an i larger than either array throws
     * IndexOutOfBoundsException.
     */
    public void copyPrefixTo(int i, byte[] bArr) {
        System.arraycopy(this.bytes, 0, bArr, 0, i);
    }

    public final Iterator iterator() {
        return new ElementIterator(this);
    }

    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    /**
     * Always 0, because the whole array is used from its first byte.
     */
    public int getOffset() {
        return 0;
    }

    public int size() {
        return this.bytes.length;
    }
}

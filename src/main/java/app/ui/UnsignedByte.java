/*
 * Wraps a byte and treats it as unsigned, 0 to 255, for ordering and printing.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedByte implements Comparable {
    public final byte value;

    public UnsignedByte(byte b) {
        this.value = b;
    }

    @Override
    public final int compareTo(Object obj) {
        // Masking with 255 makes (byte)-1 compare as 255, above 127.
        return Intrinsics.compare(this.value & 255, ((UnsignedByte) obj).value & 255);
    }

    public final boolean equals(Object obj) {
        // The raw bytes are compared, which agrees with compareTo because the masking maps each
        // byte to a distinct value.
        return (obj instanceof UnsignedByte) && this.value == ((UnsignedByte) obj).value;
    }

    public final int hashCode() {
        return Byte.hashCode(this.value);
    }

    public final String toString() {
        return String.valueOf(this.value & 255);
    }
}

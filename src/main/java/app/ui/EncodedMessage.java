/*
 * Immutable message holder that decodes an int of flags from the leading chars of its text when it
 * is built. getVersion then derives 1 or 2 from bit 0 of those flags.
 */
package app.ui;

public final class EncodedMessage {
    public final MessageInstance info;
    public final String text;
    public final Object[] objects;
    public final int flags;

    public EncodedMessage(MessageInstance messageInstance, String str, Object[] objArr) {
        this.info = messageInstance;
        this.text = str;
        this.objects = objArr;
        // An empty text throws StringIndexOutOfBoundsException here. A first char below 0xD800 is
        // used as the flags value as it is.
        int value = str.charAt(0);
        // Values from 0xD800 upward continue over the following chars, 13 bits per char
        if (value >= 55296) {
            int result = value & 0x1fff;
            int index = 1;
            int shift = 13;
            char next;
            while (true) {
                int nextIndex = index + 1;
                next = str.charAt(index);
                // A char below 0xD800 ends the run. If the text ends while every char is still at
                // or above 0xD800, charAt throws.
                if (next < '\ud800') {
                    break;
                }
                result |= (next & 0x1fff) << shift;
                shift += 13;
                index = nextIndex;
            }
            // The ending char fills the bits from the current shift upward. For example, chars
            // 0xD801 then 0x0003 give 0xD801 & 0x1fff = 0x1801, then 0x1801 | (3 << 13) = 0x7801.
            value = result | next << shift;
        }
        this.flags = value;
    }

    public final MessageInstance getInfo() {
        return this.info;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Bit 0 set gives version 1 and bit 0 clear gives 2, so flags 0x7801 yield 1.
     */
    public final int getVersion() {
        return (this.flags & 1) != 1 ? 2 : 1;
    }
}

/*
 * Validates UTF-8 bytes and measures UTF-8 lengths. A processor variant chosen once at class load
 * does full validation. The static helpers pack an incomplete trailing sequence into one int and
 * count the encoded length of a char sequence.
 */
package app.core;

public abstract class Utf8Util {
    public static final Utf8Processor impl;

    static {
        Utf8Processor processor;
        if (!UnsafeSupport.hasArrayAccess || !UnsafeSupport.hasMemoryAccess || Platform.isAndroid()) {
            // Variant 0 is used on Android or when either unsafe-access flag is false; variant 1
            // only otherwise.
            processor = new Utf8Processor(0);
        } else {
            processor = new Utf8Processor(1);
        }
        impl = processor;
    }

    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        // Input counts as valid only when the processor's validate returns 0.
        return impl.validate(bytes, index, limit) == 0;
    }

    // Encodes the state of a sequence cut off at limit; -1 when the bytes cannot start a valid sequence.
    public static int partialCodePoint(byte[] b, int index, int limit) {
        // index points just past the lead byte, so limit - index must be 0, 1 or 2; any other
        // count throws AssertionError.
        byte lead = b[index - 1];
        int remaining = limit - index;
        if (remaining == 0) {
            return lead > -12 ? -1 : lead;
        }
        if (remaining != 1) {
            if (remaining == 2) {
                byte second = b[index];
                return threeByteCodePoint(lead, second, b[index + 1]);
            }
            throw new AssertionError();
        }
        return twoByteCodePoint(lead, b[index]);
    }

    public static int threeByteCodePoint(int b1, int b2, int b3) {
        if (b1 <= -12 && b2 <= -65 && b3 <= -65) {
            // Packs the first byte into the low bits and the others 8 and 16 bits up. If any byte
            // exceeds its signed bound, the result is -1; for example, a second byte of 0 gives
            // -1.
            return (b2 << 8) ^ b1 ^ (b3 << 16);
        }
        return -1;
    }

    public static int twoByteCodePoint(int b1, int b2) {
        if (b1 <= -12 && b2 <= -65) {
            return (b2 << 8) ^ b1;
        }
        return -1;
    }

    public static int encodedUtf8Length(CharSequence charSequence) {
        int length = charSequence.length();
        int index = 0;
        // Skip the leading ASCII run, which encodes one byte per char.
        while (index < length && charSequence.charAt(index) < 128) {
            index++;
        }
        int utf8Length = length;
        while (true) {
            if (index >= length) {
                break;
            }
            char c = charSequence.charAt(index);
            if (c < 2048) {
                // (127 - c) >>> 31 is 1 only when c exceeds 127: c = 200 adds one byte, while c =
                // 65 adds none.
                utf8Length += (127 - c) >>> 31;
                index++;
            } else {
                // Once a char of 2048 or above appears, this loop consumes the rest of the
                // sequence, and the outer loop then ends.
                int tailLength = charSequence.length();
                int extra = 0;
                while (index < tailLength) {
                    char tailChar = charSequence.charAt(index);
                    if (tailChar < 2048) {
                        extra += (127 - tailChar) >>> 31;
                    } else {
                        // These chars take three bytes, two beyond the char count. A surrogate
                        // pair also adds two here and skips its low half, giving four bytes for
                        // two chars.
                        extra += 2;
                        if (55296 <= tailChar && tailChar <= 57343) {
                            if (Character.codePointAt(charSequence, index) < 65536) {
                                throw new UnpairedSurrogateException(index, tailLength);
                            }
                            index++;
                        }
                    }
                    index++;
                }
                utf8Length += extra;
            }
        }
        // A total below the char count means the int overflowed.
        if (utf8Length >= length) {
            return utf8Length;
        }
        // Adding 2^32 to the wrapped total gives the true length shown in the message.
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
    }
}

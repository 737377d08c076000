/*
 * Reads fields of 1 to 32 bits, most significant bit first, with bytePos naming the current byte
 * and bitPos the bits of it already consumed; a bad count or a read past the end throws.
 */
package app.ui;

/** Reads bit fields, most significant bit first, from a byte array. */
public final class BitReader {
  public final byte[] bytes; public int bitPos; public int bytePos;
  public BitReader(byte[] bytes, int bytePos, int bitPos) { this.bytes = bytes; this.bytePos = bytePos; this.bitPos = bitPos; }
  public BitReader(byte[] bytes) { this.bytes = bytes; }
  public int bitsRemaining() { return bytes.length * 8 - bytePos * 8 - bitPos; }
  public int readBits(int count) {
    if (count <= 0 || count > 32 || count > bitsRemaining()) throw new IllegalArgumentException(String.valueOf(count));
    int result = 0; int pos = count;
    if (bitPos > 0) {
      int avail = 8 - bitPos; int use = Math.min(pos, avail);
      int shift = avail - use;
      // With bitPos 3 and count 2, avail is 5 and shift is 3, so the mask 0b00011000 selects the
      // fourth and fifth bits from the top.
      result = ((255 >> (8 - use) << shift) & bytes[bytePos]) >> shift;
      pos -= use; if ((bitPos += use) == 8) { bitPos = 0; bytePos++; }
    }
    while (pos >= 8) { result = (result << 8) | (bytes[bytePos] & 0xFF); bytePos++; pos -= 8; }
    if (pos > 0) { int shift = 8 - pos; int use = (bytes[bytePos] & (255 >> shift << shift)) >> shift; result = (result << pos) | use; bitPos += pos; }
    return result;
  }
}

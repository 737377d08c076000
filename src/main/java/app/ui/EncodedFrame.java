/*
 * Holds one frame's type code, its payload bytes and a compressed flag; the payload array is kept
 * by reference, not copied.
 */
package app.ui;

public final class EncodedFrame {
    public final int frameType;
    public final boolean compressed;
    public final byte[] payload;

    public EncodedFrame(int frameType, byte[] payload, boolean compressed) {
        this.frameType = frameType;
        this.payload = payload;
        this.compressed = compressed;
    }
}

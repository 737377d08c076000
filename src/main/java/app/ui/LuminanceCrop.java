/*
 * Wraps a raw luminance byte buffer of the given width and height in a BitReader and records the
 * crop offsets; bounds and cropped start unset. The constructor rejects buffers shorter than width
 * times height: 640x480 needs at least 307200 bytes.
 */
package app.ui;

import android.graphics.Rect;

public final class LuminanceCrop {

    public final int cropLeft;

    public final int cropTop;

    public final BitReader luminanceSource;

    public boolean cropped;

    public Rect bounds;

    public LuminanceCrop(byte[] data, int dataWidth, int dataHeight, int top, int left) {
        this.luminanceSource = new BitReader(data, dataWidth, dataHeight);
        this.cropLeft = left;
        this.cropTop = top;
        if (dataWidth * dataHeight > data.length) {
            throw new IllegalArgumentException(StringConcat.builderOf("Image data does not match the resolution. ", dataWidth, "x", dataHeight, " > ")
                    .append(data.length).toString());
        }
    }
}

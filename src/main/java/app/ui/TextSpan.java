/*
 * Immutable span holding a text, a code, an offset and a length; the three-argument constructor
 * stores the length as -1.
 */
package app.ui;

public final class TextSpan {
    public final int code;
    public final int length;
    public final int offset;
    public final String text;

    public TextSpan(int i, int i2, int i3, String str) {
        this.text = str;
        this.code = i;
        this.offset = i2;
        this.length = i3;
    }

    public TextSpan(String str, int i, int i2) {
        this.text = str;
        this.code = i;
        this.offset = i2;
        this.length = -1;
    }
}

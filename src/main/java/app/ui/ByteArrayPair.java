/*
 * Holds two byte arrays exactly as passed, without copying or checking them.
 */
package app.ui;

public final class ByteArrayPair {

    public final byte[] first;

    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

}

package app.ui;

/**
 * Holds the standard Base64 alphabet bytes, with '+' and '/' as the last two symbols.
 */
public abstract class Base64Alphabets {
    public static final byte[] STANDARD_ALPHABET;

    static {
        // reading the instance makes sure the companion is initialized first
        BytesCompanion companion = BytesCompanion.INSTANCE;
        STANDARD_ALPHABET = Bytes.ofUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        Bytes.ofUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}

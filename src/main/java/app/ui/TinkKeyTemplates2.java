/*
 * Creates four static helpers for the AES-GCM-SIV key type when the class loads, and the binding
 * and the parser entry share one type URL value.
 */
package app.ui;

public abstract class TinkKeyTemplates2 {
    public static final ParamsSerializer keyManager;
    public static final ServiceBinding primitiveWrapper;
    public static final ClassPair serializer;
    public static final KeyParserEntry keyParser;

    static {
        // The type URL is converted once and the result is shared by the binding and the parser
        // entry.
        AppBarDelegate typeUrl = ByteUtil.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.AesGcmSivKey");
        keyManager = new ParamsSerializer(AesGcmSivParameters.class);
        primitiveWrapper = new ServiceBinding(typeUrl);
        serializer = new ClassPair(AesGcmSivKeyData.class);
        // The parser entry pairs the same type URL with a parse function built with argument 4.
        KeyParseFunction parseFunction = new KeyParseFunction(4);
        keyParser = new KeyParserEntry(typeUrl, parseFunction);
    }
}

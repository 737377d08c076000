/*
 * Builds the bindings for the AES-EAX key type at class load: a key class binding, a primitive
 * wrapper pair, a service binding and a parser binding.
 */
package app.ui;

// Serialization bindings for the AES-EAX key type.
public abstract class TinkKeyTemplates {
    public static final ClassBinding aesEaxKeyManager;
    public static final KeyParserBinding aesEaxKeyFormat;
    public static final ClassPair aesEaxPrimitiveWrapper;
    public static final ServiceBinding aesEaxKeyTypeUrl;

    static {
        // Encoded once so that the service binding and the parser binding share the same type URL
        // value.
        EncodedTypeUrl typeUrl = TypeUrlEncoder.encode("type.googleapis.com/google.crypto.tink.AesEaxKey");
        aesEaxKeyManager = new ClassBinding(AesEaxSettings.class);
        aesEaxKeyTypeUrl = new ServiceBinding(typeUrl);
        aesEaxPrimitiveWrapper = new ClassPair(AesEaxKeyData.class);
        CryptoLambda parseFunction = new CryptoLambda(2);
        aesEaxKeyFormat = new KeyParserBinding(typeUrl, parseFunction);
    }
}

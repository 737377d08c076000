/*
 * Factory that builds EncodedTransport instances sharing one destination and one sink, but only
 * for encodings listed in its set.
 */
package app.ui;

import java.util.Set;

public final class SupportedEncodingFactory implements EncoderFactory {

    public final TransportDestination bufferPool;
    public final TransportSink encoderConfig;
    public final Set supportedEncodings;

    public SupportedEncodingFactory(Set supportedEncodings, TransportDestination bufferPool, TransportSink encoderConfig) {
        this.supportedEncodings = supportedEncodings;
        this.bufferPool = bufferPool;
        this.encoderConfig = encoderConfig;
    }

    /**
     * Throws IllegalArgumentException naming the supported set for any encoding not in it, before
     * anything is built. name and transformer are passed through unchecked.
     */
    public final EncodedTransport create(String name, PayloadEncoding encoding, PayloadTransformer transformer) {
        Set set = this.supportedEncodings;
        if (!set.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, set));
        }
        return new EncodedTransport(this.bufferPool, name, encoding, transformer, this.encoderConfig);
    }
}

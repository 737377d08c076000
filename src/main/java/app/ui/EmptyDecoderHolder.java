/*
 * Shared singleton of a DecoderHolder subclass that adds no members.
 */
package app.ui;

public final class EmptyDecoderHolder extends DecoderHolder {
    public static final EmptyDecoderHolder INSTANCE = new EmptyDecoderHolder();
}

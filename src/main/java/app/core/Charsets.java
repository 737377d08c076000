/*
 * Resolves common charsets once, when the class loads. UTF-8 and US-ASCII are kept in public
 * constants, while UTF-16, its big- and little-endian forms and ISO-8859-1 are only looked up and
 * null-checked.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset UTF_8;
    public static final Charset US_ASCII;
    public static volatile Charset c;
    public static volatile Charset d;

    static {
        Charset utf8 = Charset.forName("UTF-8");
        Intrinsics.checkNotNullExpressionValue(utf8, "forName(...)");
        UTF_8 = utf8;
        // These results are discarded, but a charset the platform lacks still makes
        // Charset.forName throw and fails class initialization.
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
        Charset asciiCharset = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(asciiCharset, "forName(...)");
        US_ASCII = asciiCharset;
        Intrinsics.checkNotNullExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
    }
}

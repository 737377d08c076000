/*
 * Both values are computed once, when the class loads, from the JVM default charset. The flag is
 * true only for Shift_JIS or EUC-JP, matched case-insensitively.
 */
package app.core;

import java.nio.charset.Charset;

public abstract class CharsetDefaults {

    public static final String defaultCharsetName = Charset.defaultCharset().name();
    public static final boolean isJapaneseCharset =
        "Shift_JIS".equalsIgnoreCase(defaultCharsetName) || "EUC-JP".equalsIgnoreCase(defaultCharsetName);
}

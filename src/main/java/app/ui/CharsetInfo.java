/*
 * Reads the JVM default charset name once at class load and flags whether it is Shift_JIS or
 * EUC-JP, ignoring case.
 */
package app.ui;

import java.nio.charset.Charset;

public abstract class CharsetInfo {
    public static final String defaultCharsetName = Charset.defaultCharset().name();

    public static final boolean isShiftJisOrEucJp = "Shift_JIS".equalsIgnoreCase(defaultCharsetName) || "EUC-JP".equalsIgnoreCase(defaultCharsetName);
}

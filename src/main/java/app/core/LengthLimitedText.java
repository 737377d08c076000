/*
 * Passes a maximum length to IndexedFunction; SHORT_LIMIT is the shared instance built with 28.
 */
package app.core;

public final class LengthLimitedText extends IndexedFunction {

    /** Shared instance. */
    public static final LengthLimitedText SHORT_LIMIT = new LengthLimitedText(28);

    public LengthLimitedText(final int maxLength) {
        super(maxLength);
    }
}

/*
 * Checked exception base that records no stack: fillInStackTrace returns null without capturing
 * frames.
 */
package app.ui;

public abstract class LightweightException extends Exception {
    public static final StackTraceElement[] EMPTY_STACK_TRACE;
    public static final boolean inTestRun;

    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }

    static {
        // True only when the surefire.test.class.path system property is set, as during Maven
        // Surefire test runs.
        inTestRun = System.getProperty("surefire.test.class.path") != null;
        EMPTY_STACK_TRACE = new StackTraceElement[0];
    }

    public LightweightException() {
    }

    public LightweightException(Throwable th) {
        super(th);
    }
}

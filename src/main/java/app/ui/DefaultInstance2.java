package app.ui;

public final class DefaultInstance2 extends UpdateState {
    /**
     * Shared singleton with no state of its own here.
     */
    public static final DefaultInstance2 INSTANCE = new DefaultInstance2();
}

package app.ui;

public final class DefaultHolder2 extends UpdateState {
    /**
     * Shared single instance that callers can reuse instead of allocating.
     */
    public static final DefaultHolder2 DEFAULT = new DefaultHolder2();
}

package app.ui;

public final class ConfirmingInstall extends UpdateState {
    /**
     * Shared single instance that callers can reuse instead of allocating.
     */
    public static final ConfirmingInstall DEFAULT = new ConfirmingInstall();
}
